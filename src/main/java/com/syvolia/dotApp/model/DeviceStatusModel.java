/*
 * Holds the observable device, user and settings state that layouts bind to, and turns raw device
 * bytes into that state. parseResponse reads the slot count and mode from a response payload,
 * picks the primary language by mode, and fills up to two language slots, each decoded into a
 * display name by parseLanguage and split into code, variant and grade fields. The set...Option
 * methods turn raw setting values into seek bar positions, using the same tables CommandViewModel
 * uses in the opposite direction. updateUserInfo copies login data in, and the getters and setters
 * expose the plain state kept alongside.
 */
package com.syvolia.dotApp.model;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;

import com.syvolia.dotApp.R;
import com.syvolia.dotApp.model.login.UserInfo;
import com.syvolia.dotApp.utils.MainApplication;
import com.syvolia.util.DotLog;

import java.util.Objects;
import java.util.Observable;

/**
 * Device Status View Model
 * This a class for wrapping data of device status.
 */
public class DeviceStatusModel extends Observable {

    public ObservableInt statusCode = new ObservableInt();
    public ObservableField<String> statusText = new ObservableField<>();
    public ObservableField<String> subtitle = new ObservableField<>();
    public ObservableField<String> infoText = new ObservableField<>();
    public ObservableField<String> errorText = new ObservableField<>();
    /**
     * deviceTitle is the only text field with a starting value; the other text fields hold null
     * until something sets them.
     */
    public ObservableField<String> deviceTitle = new ObservableField<>("Dot Watch");
    public ObservableField<String> modelName = new ObservableField<>();
    public ObservableField<String> firmwareVersion = new ObservableField<>();
    public ObservableField<String> buildVersion = new ObservableField<>();
    public ObservableField<String> serialNumber = new ObservableField<>();
    /**
     * Filled by parseResponse from the slot chosen by the mode byte, and left unchanged when the
     * mode is neither 1 nor 2.
     */
    public ObservableField<String> primaryLanguage = new ObservableField<>();

    public ObservableField<String> firstLanguage = new ObservableField<>();
    public ObservableField<String> secondLanguage = new ObservableField<>();

    /**
     * Codes start at 0, and variants and grades start at 1, until parseResponse fills a slot. Each
     * Copy field receives the same code byte as its partner, and nothing in this class writes the
     * Copy fields otherwise.
     */
    public ObservableInt firstLanguageCode = new ObservableInt(0);
    public ObservableInt secondLanguageCode = new ObservableInt(0);
    public ObservableInt firstLanguageCodeCopy = new ObservableInt(0);
    public ObservableInt secondLanguageCodeCopy = new ObservableInt(0);
    public ObservableInt firstLanguageVariant = new ObservableInt(1);
    public ObservableInt secondLanguageVariant = new ObservableInt(1);
    public ObservableInt firstLanguageGrade = new ObservableInt(1);
    public ObservableInt secondLanguageGrade = new ObservableInt(1);

    public ObservableBoolean connected = new ObservableBoolean(false);

    public ObservableField<String> memoA = new ObservableField<>();
    public ObservableField<String> memoB = new ObservableField<>();
    public ObservableField<String> memoC = new ObservableField<>();
    public ObservableField<String> memoD = new ObservableField<>();

    /**
     * Written only through setBusy, and no method here reads it.
     */
    private boolean busy = false;

    public ObservableField<String> firstName = new ObservableField<>();
    public ObservableField<String> lastName = new ObservableField<>();
    public ObservableField<String> email = new ObservableField<>();

    /**
     * Both are copied from UserInfo by updateUserInfo, and setToken can replace the token on its
     * own.
     */
    private String userId;
    private String token;

    /**
     * autoScrollSpeed, vibrationStrength and standbyTime hold seek bar positions 0 to 7, not raw
     * values, when filled through their set...Option methods. All six start at 0.
     */
    public ObservableInt autoScrollSpeed = new ObservableInt();
    public ObservableInt vibrationStrength = new ObservableInt();
    public ObservableInt standbyTime = new ObservableInt();
    public ObservableInt reserveTime = new ObservableInt();
    public ObservableInt batteryLevel = new ObservableInt();
    public ObservableInt numberOfCells = new ObservableInt();

    public ObservableBoolean optionD = new ObservableBoolean();
    public ObservableBoolean optionE = new ObservableBoolean();
    public ObservableBoolean twelveHourClock = new ObservableBoolean();

    public ObservableBoolean displayDirection = new ObservableBoolean(false);
    public ObservableBoolean dateDisplayMode = new ObservableBoolean(false);
    public ObservableBoolean watchMode = new ObservableBoolean(false);

    /**
     * Overwritten from payload bytes 1 and 2 on every parseResponse, and setMode can replace mode
     * alone.
     */
    private int count;
    private int mode;

    /**
     * Private copies of the first and second parsed slots. Each is null until a response fills
     * that slot, and it keeps the bytes of an earlier response when a later one fills fewer slots.
     */
    private byte[] firstLanguageSlot = null;
    private byte[] secondLanguageSlot = null;

    public ObservableBoolean hourlyAlarmEnabled = new ObservableBoolean();
    /**
     * notificationsEnabled, callsEnabled and messagesEnabled start true and hourlyAlarmEnabled
     * starts false; resetOptions restores only the first three.
     */
    public ObservableBoolean notificationsEnabled = new ObservableBoolean(true);
    public ObservableBoolean callsEnabled = new ObservableBoolean(true);
    public ObservableBoolean messagesEnabled = new ObservableBoolean(true);

    /**
     * Turns a three-byte slot of code, variant and grade into a display name and always writes the
     * result to languageTarget. Codes 0x00, 0x01, 0x02, 0x04, 0x09, 0x0C and 0x10 ignore bytes 1
     * and 2. Code 0x03 reads only the variant, code 0x05 reads both bytes, and the other codes
     * read only the grade, where 1 gives "(Grade 1)" and any other value gives "(Grade 2)". For
     * example, {0x0A, 0, 1} becomes the Korean string resource plus "(Grade 1)".
     */
    private void parseLanguage(ObservableField<String> languageTarget, byte[] language) {
        String languageStr = "";
        switch (language[0]) {
            case 0x00 :
                // Code 0 gives the non-empty "None", so parseResponse treats such a slot as
                // filled.
                languageStr = "None";
                break;
            case 0x01 :
                languageStr = MainApplication.getInstance().getString(R.string.checkbox_arabic) + "(Grade 1)";
                break;
            case 0x02 :
                languageStr = MainApplication.getInstance().getString(R.string.checkbox_chinese) + "(Grade 1)";
                break;
            case 0x03 :
                // Objects.equals boxes both sides to Byte, so this compares the byte values. A
                // variant other than 1 to 3 falls to the plain Grade 1 name.
                if(Objects.equals(language[1], (byte) 1)) {
                    languageStr = "Simplified chinese" + "(Xianxing Shengdiao, Grade 1)";
                } else if(Objects.equals(language[1], (byte) 2)) {
                    languageStr = "Simplified chinese" + "(Xianxing No Shengdiao, Grade 1)";
                } else if(Objects.equals(language[1], (byte) 3)) {
                    languageStr = "Simplified chinese" + "(Xianxing Shuang pin, Grade 1)";
                } else {
                    languageStr = "Simplified chinese" + "(Grade 1)";
                }
                break;
            case 0x04 :
                languageStr = "Dutch(Grade 1)";
                break;
            case 0x05 :
                languageStr = MainApplication.getInstance().getString(R.string.checkbox_english);
                // The variant opens the parenthesis and the grade test below closes it, so {0x05,
                // 2, 1} gives the English name plus "(UEB, Grade 1)".
                if(Objects.equals(language[1], (byte) 1)) {
                    languageStr += "(EBAE";
                } else if(Objects.equals(language[1], (byte) 2)) {
                    languageStr += "(UEB";
                } else if(Objects.equals(language[1], (byte) 3)) {
                    languageStr += "(SEB";
                }

                if(Objects.equals(language[2], (byte) 1)) {
                    languageStr += ", Grade 1)";
                } else {
                    languageStr += ", Grade 2)";
                }
                break;
            case 0x06 :
                languageStr = MainApplication.getInstance().getString(R.string.checkbox_french);
                languageStr += Objects.equals(language[2], (byte) 1) ? "(Grade 1)" : "(Grade 2)";
                break;
            case 0x07 :
                languageStr = MainApplication.getInstance().getString(R.string.checkbox_german);
                languageStr += Objects.equals(language[2], (byte) 1) ? "(Grade 1)" : "(Grade 2)";
                break;
            case 0x08 :
                languageStr = "Italian";
                languageStr += Objects.equals(language[2], (byte) 1) ? "(Grade 1)" : "(Grade 2)";
                break;
            case 0x09 :
                languageStr = "Japanese(Grade 1)";
                break;
            case 0x0A :
                languageStr = MainApplication.getInstance().getString(R.string.checkbox_korean);
                languageStr += Objects.equals(language[2], (byte) 1) ? "(Grade 1)" : "(Grade 2)";
                break;
            case 0x0B :
                languageStr = MainApplication.getInstance().getString(R.string.checkbox_russian);
                languageStr += Objects.equals(language[2], (byte) 1) ? "(Grade 1)" : "(Grade 2)";
                break;
            case 0x0C :
                languageStr = MainApplication.getInstance().getString(R.string.checkbox_spanish) + "(Grade 1)";
                break;
            case 0x0D :
                languageStr = MainApplication.getInstance().getString(R.string.checkbox_vietnamese);
                languageStr += Objects.equals(language[2], (byte) 1) ? "(Grade 1)" : "(Grade 2)";
                break;
            case 0x0E :
                languageStr = "Bulgarian";
                languageStr += Objects.equals(language[2], (byte) 0x01) ? "(Grade 1)" : "(Grade 2)";
                break;
            case 0x0F :
                languageStr = "Portuguese";
                languageStr += Objects.equals(language[2], (byte) 1) ? "(Grade 1)" : "(Grade 2)";
                break;
            case 0x10 :
                languageStr = MainApplication.getInstance().getString(R.string.checkbox_czech) + "(Grade 1)";
                break;
        }
        // The target is written even when no case matched, which replaces any earlier name with an
        // empty string. primaryLanguage is not cleared by parseResponse, so this is what removes a
        // stale primary name.
        languageTarget.set(languageStr);
        DotLog.debug("Language: "+languageTarget.get());
    }

    public String getToken() {
        return token;
    }
    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Copies names and email into the bound fields and keeps the token and id for getToken and
     * getUserId. A null userInfo throws NullPointerException.
     */
    public void updateUserInfo(UserInfo userInfo) {
        firstName.set(userInfo.getFirstName());
        lastName.set(userInfo.getLastName());
        email.set(userInfo.getEmail());
        setToken(userInfo.getToken());
        this.userId = userInfo.getId();
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
    }

    /**
     * The payload must hold at least (count + 1) * 3 bytes, plus 6 bytes for mode 1 or 9 bytes for
     * mode 2, or System.arraycopy throws. For example, {0, 2, 2, 5, 2, 1, 6, 0, 2} sets count 2
     * and mode 2. It takes primaryLanguage from bytes 6 to 8 as French (Grade 2), then fills
     * firstLanguage with English (UEB, Grade 1) and secondLanguage with French (Grade 2).
     */
    public void parseResponse(byte[] payload) {
        // The names are cleared first so the loop below fills firstLanguage from the first slot and
        // secondLanguage from the next.
        firstLanguage.set("");
        secondLanguage.set("");
        byte[] deviceLanguage = new byte[3];

        count = payload[1];
        mode = payload[2];

        // Mode 1 or 2 picks bytes 3 to 5 or 6 to 8, which are the same bytes the loop reads as
        // slots 0 and 1. Any other mode leaves primaryLanguage as it was.
        switch(payload[2]) {
            case 1 :
                System.arraycopy(payload, 3, deviceLanguage, 0, 3);
                parseLanguage(primaryLanguage, deviceLanguage);
                break;
            case 2 :
                System.arraycopy(payload, 6, deviceLanguage, 0, 3);
                parseLanguage(primaryLanguage, deviceLanguage);
                break;
            default:
                break;
        }

        // payload[1] is a signed byte, so a count above 0x7F reads as negative and no slot is
        // parsed.
        for(int i = 0; i < payload[1]; ++i) {
            byte[] deviceSlot = new byte[3];
            System.arraycopy(payload, (i+1) * 3, deviceSlot, 0, 3);

            // A slot with an unknown language code leaves the name empty, so the next slot lands
            // in firstLanguage again. Once both names are set, further slots are skipped.
            if(Objects.equals(firstLanguage.get(), "")) {
                parseLanguage(firstLanguage, deviceSlot);
                // The byte widens to int with its sign, so a value of 0x80 or more is stored as a
                // negative number.
                firstLanguageCode.set(deviceSlot[0]);
                firstLanguageVariant.set(deviceSlot[1]);
                firstLanguageGrade.set(deviceSlot[2]);
                firstLanguageCodeCopy.set(deviceSlot[0]);
                // The stored slot is its own array, separate from the payload the caller passed
                // in.
                firstLanguageSlot = new byte[3];
                System.arraycopy(deviceSlot, 0, firstLanguageSlot, 0, 3);
            } else if(Objects.equals(secondLanguage.get(), "")) {
                parseLanguage(secondLanguage, deviceSlot);
                secondLanguageCode.set(deviceSlot[0]);
                secondLanguageCodeCopy.set(deviceSlot[0]);
                secondLanguageVariant.set(deviceSlot[1]);
                secondLanguageGrade.set(deviceSlot[2]);
                secondLanguageSlot = new byte[3];
                System.arraycopy(deviceSlot, 0, secondLanguageSlot, 0, 3);
            }
        }
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Maps a raw standby value to its seek bar position. The values 5, 10, 15, 20, 30, 60 and 120
     * give 0 to 6, and 0 gives the last position, 7. Any other value, such as 45, falls back to 5,
     * the position of 60.
     */
    public void setStandbyTimeOption(int value) {
        switch(value) {
            case 0 :
                this.standbyTime.set(7);
                break;
            case 5 :
                this.standbyTime.set(0);
                break;
            case 10 :
                this.standbyTime.set(1);
                break;
            case 15 :
                this.standbyTime.set(2);
                break;
            case 20 :
                this.standbyTime.set(3);
                break;
            case 30 :
                this.standbyTime.set(4);
                break;
            case 60 :
                this.standbyTime.set(5);
                break;
            case 120 :
                this.standbyTime.set(6);
                break;
            default :
                this.standbyTime.set(5);
                break;
        }
    }

    /**
     * Positions rise as the raw value falls: 500 gives 1 and 50 gives 7, while 0 keeps position 0.
     * An unlisted value, such as 250, falls back to 3, the position of 200.
     */
    public void setAutoScrollSpeedOption(int value) {
        switch(value) {
            case 0 :
                this.autoScrollSpeed.set(0);
                break;
            case 500 :
                this.autoScrollSpeed.set(1);
                break;
            case 300 :
                this.autoScrollSpeed.set(2);
                break;
            case 200 :
                this.autoScrollSpeed.set(3);
                break;
            case 150 :
                this.autoScrollSpeed.set(4);
                break;
            case 100 :
                this.autoScrollSpeed.set(5);
                break;
            case 75 :
                this.autoScrollSpeed.set(6);
                break;
            case 50 :
                this.autoScrollSpeed.set(7);
                break;
            default :
                this.autoScrollSpeed.set(3);
                break;
        }
    }

    /**
     * Returns the held array itself, not a copy, so changes made by the caller alter the stored
     * slot. It is null until a response fills the first slot.
     */
    public byte[] getFirstLanguageSlot() {
        return firstLanguageSlot;
    }

    /**
     * 0 gives 0, and 40 to 100 in steps of 10 give 1 to 7, so 70 gives 4. Any other value, such as
     * 65, falls back to 3, the position of 60.
     */
    public void setVibrationStrengthOption(int value) {
        switch(value) {
            case 0 :
                this.vibrationStrength.set(0);
                break;
            case 40 :
                this.vibrationStrength.set(1);
                break;
            case 50 :
                this.vibrationStrength.set(2);
                break;
            case 60 :
                this.vibrationStrength.set(3);
                break;
            case 70 :
                this.vibrationStrength.set(4);
                break;
            case 80 :
                this.vibrationStrength.set(5);
                break;
            case 90 :
                this.vibrationStrength.set(6);
                break;
            case 100 :
                this.vibrationStrength.set(7);
                break;
            default :
                this.vibrationStrength.set(3);
                break;
        }
    }

    /**
     * Returns the stored array itself, which is null until a response fills a second slot.
     */
    public byte[] getSecondLanguageSlot() {
        return secondLanguageSlot;
    }

    public int getCount() {
        return count;
    }

    public int getMode() {
        return mode;
    }

    /**
     * Puts notificationsEnabled, callsEnabled and messagesEnabled back to true, their initial
     * values. hourlyAlarmEnabled is left as it is.
     */
    public void resetOptions() {
        this.notificationsEnabled.set(true);
        this.callsEnabled.set(true);
        this.messagesEnabled.set(true);
    }
}
