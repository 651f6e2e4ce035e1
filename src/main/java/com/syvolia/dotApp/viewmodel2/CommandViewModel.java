/*
 * Turns settings-screen changes into watch commands. Each public method has the shape of a toggle
 * or seek bar change listener and builds a two-byte flag. It compares the new value with the
 * matching app settings entry and returns when they are equal. Otherwise it stores the new value
 * and then sends a CmdSetFlags command with its own command byte and the flag through the watch
 * service. Toggles send {0, 1} or {0, 0}, and seek bars turn a position 0 to 7 into a raw value
 * and send its lower two bytes.
 */
package com.syvolia.dotApp.viewmodel2;

import android.databinding.BaseObservable;
import android.util.Log;
import android.widget.CompoundButton;
import android.widget.SeekBar;

import com.syvolia.dotApp.model.command.CmdSetFlags;
import com.syvolia.dotApp.utils.MainApplication;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class CommandViewModel extends BaseObservable {
    private static final String TAG = "Dot-CommandViewModel";

    private static CommandViewModel instance;

    private CommandViewModel() {
        Log.d(TAG, "Create new CommandViewModel.");
    }

    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    public static CommandViewModel getInstance() {
        if(instance == null) {
            instance = new CommandViewModel();
        }
        return instance;
    }

    /**
     * Flag byte 1 carries the new state and byte 0 stays 0. The equality check returns before
     * anything is stored or sent, so a call that repeats the stored value sends no command.
     */
    public void setHourlyAlarmEnabled(CompoundButton compoundButton, boolean b) {
        byte[] flag = new byte[2];
        if (b) {
            flag[1] = 1;
        } else {
            flag[1] = 0;
        }
        boolean isChecked = MainApplication.getAppSettings().hourlyAlarmEnabled.get();
        if (isChecked == b) {
            return;
        }
        MainApplication.getAppSettings().hourlyAlarmEnabled.set(b);
        MainApplication.getWatchService().sendCommand(new CmdSetFlags((byte)42, flag));
    }

    /**
     * Maps positions 0 to 7 onto the raw values 0, 500, 300, 200, 150, 100, 75 and 50, the reverse
     * of DeviceStatusModel.setAutoScrollSpeedOption. A position outside 0 to 7 writes nothing and
     * leaves the buffer at zero, so it sends the same bytes as position 0.
     */
    public void setAutoScrollSpeed(SeekBar seekBar, int item, boolean b) {
        ByteBuffer byteBuffer = ByteBuffer.allocate(4);
        switch (item) {
            case 0:
                byteBuffer.putInt(0);
                break;
            case 1:
                byteBuffer.putInt(500);
                break;
            case 2:
                byteBuffer.putInt(300);
                break;
            case 3:
                byteBuffer.putInt(200);
                break;
            case 4:
                byteBuffer.putInt(150);
                break;
            case 5:
                byteBuffer.putInt(100);
                break;
            case 6:
                byteBuffer.putInt(75);
                break;
            case 7:
                byteBuffer.putInt(50);
                break;
        }
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        // putInt has already written the value in the buffer's initial big-endian order, so bytes
        // 2 and 3 are the high and low bytes of its lower half. For example, 500 is 0x000001F4,
        // which gives the flag {0x01, 0xF4}.
        byte[] payload = byteBuffer.array();
        byte[] flag = new byte[2];
        flag[0] = payload[2];
        flag[1] = payload[3];

        StringBuilder sb = new StringBuilder();
        for (byte oneByte : flag) {
            // Masking with 0xff prints each byte as unsigned, so 0xF4 logs as 0xf4 instead of a
            // negative number.
            sb.append(String.format("0x%02x ", oneByte & 0xff));
        }
        Log.d(TAG, "AutoScroll Speed: "+sb.toString());

        int chosenItem = MainApplication.getAppSettings().autoScrollSpeed.get();
        // The stored setting holds the position, not the raw value, so the comparison is between
        // positions.
        if(chosenItem == item) {
            return;
        }
        MainApplication.getAppSettings().autoScrollSpeed.set(item);
        MainApplication.getWatchService().sendCommand(new CmdSetFlags((byte) 0xC1, flag));
    }

    /**
     * Logs the incoming value every time, but logs again and sends command byte 18 only when the
     * value differs from the stored one.
     */
    public void setDisplayDirection(CompoundButton compoundButton, boolean b) {
        Log.d(TAG, "onDisplayDirectionChanged - checked: "+b);
        byte[] flag = new byte[2];
        if (b) {
            flag[1] = 1;
        } else {
            flag[1] = 0;
        }

        boolean isChecked = MainApplication.getAppSettings().displayDirection.get();
        if (isChecked == b) {
            return;
        }
        Log.d(TAG, "checked changed~!!: "+b);
        MainApplication.getAppSettings().displayDirection.set(b);
        MainApplication.getWatchService().sendCommand(new CmdSetFlags((byte) 18, flag));
    }

    /**
     * Position 0 maps to 0, and positions 1 to 7 map to 40 through 100 in steps of 10, the reverse
     * of DeviceStatusModel.setVibrationStrengthOption. Position 6 sends the flag {0x00, 0x5A}, and
     * an unlisted position sends zeros.
     */
    public void setVibrationStrength(SeekBar seekBar, int item, boolean b) {
        ByteBuffer byteBuffer = ByteBuffer.allocate(4);
        switch (item) {
            case 0:
                byteBuffer.putInt(0);
                break;
            case 1:
                byteBuffer.putInt(40);
                break;  // 40
            case 2:
                byteBuffer.putInt(50);
                break;  // 50
            case 3:
                byteBuffer.putInt(60);
                break;  // 60
            case 4:
                byteBuffer.putInt(70);
                break;  // 70
            case 5:
                byteBuffer.putInt(80);
                break;  // 80
            case 6:
                byteBuffer.putInt(90);
                break;  // 90
            case 7:
                byteBuffer.putInt(100);
                break;  // 100
        }
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        byte[] payload = byteBuffer.array();
        byte[] flag = new byte[2];
        flag[0] = payload[2];
        flag[1] = payload[3];

        StringBuilder sb = new StringBuilder();
        for (byte oneByte : flag) {
            sb.append(String.format("0x%02x ", oneByte & 0xff));
        }
        Log.d(TAG, "Vibration Strength :"+sb.toString());
        int chosenItem = MainApplication.getAppSettings().vibrationStrength.get();
        if(chosenItem == item) {
            return;
        }
        MainApplication.getAppSettings().vibrationStrength.set(item);
        MainApplication.getWatchService().sendCommand(new CmdSetFlags((byte) 0xC2, flag));
    }

    /**
     * Same toggle pattern as setHourlyAlarmEnabled, with command byte 32.
     */
    public void setNotificationsEnabled(CompoundButton compoundButton, boolean b) {
        byte[] flag = new byte[2];
        if (b) {
            flag[1] = 1;
        } else {
            flag[1] = 0;
        }
        boolean isChecked = MainApplication.getAppSettings().notificationsEnabled.get();
        if (isChecked == b) {
            return;
        }
        MainApplication.getAppSettings().notificationsEnabled.set(b);
        MainApplication.getWatchService().sendCommand(new CmdSetFlags((byte) 32, flag));
    }

    /**
     * Positions 0 to 6 send 5, 10, 15, 20, 30, 60 and 120, and position 7 sends 0, the reverse of
     * DeviceStatusModel.setStandbyTimeOption. Position 6 sends the flag {0x00, 0x78}, and an
     * unlisted position sends zeros like position 7.
     */
    public void setStandbyTime(SeekBar seekBar, int item, boolean b) {
        ByteBuffer byteBuffer = ByteBuffer.allocate(4);
        switch (item) {
            case 0:
                byteBuffer.putInt(5);
                break;
            case 1:
                byteBuffer.putInt(10);
                break;
            case 2:
                byteBuffer.putInt(15);
                break;
            case 3:
                byteBuffer.putInt(20);
                break;
            case 4:
                byteBuffer.putInt(30);
                break;
            case 5:
                byteBuffer.putInt(60);
                break;
            case 6:
                byteBuffer.putInt(120);
                break;
            case 7:
                byteBuffer.putInt(0);
                break;
        }
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        byte[] payload = byteBuffer.array();
        byte[] flag = new byte[2];
        flag[0] = payload[2];
        flag[1] = payload[3];

        StringBuilder sb = new StringBuilder();
        for (byte oneByte : flag) {
            sb.append(String.format("0x%02x ", oneByte & 0xff));
        }
        Log.d(TAG, "Standby Time :"+sb.toString());

        int chosenItem = MainApplication.getAppSettings().standbyTime.get();
        if(chosenItem == item) {
            return;
        }
        MainApplication.getAppSettings().standbyTime.set(item);
        MainApplication.getWatchService().sendCommand(new CmdSetFlags((byte) 21, flag));
    }

    /**
     * Same toggle pattern, with command byte 33.
     */
    public void setCallsEnabled(CompoundButton compoundButton, boolean b) {
        byte[] flag = new byte[2];
        if (b) {
            flag[1] = 1;
        } else {
            flag[1] = 0;
        }
        boolean isChecked = MainApplication.getAppSettings().callsEnabled.get();
        if (isChecked == b) {
            return;
        }
        MainApplication.getAppSettings().callsEnabled.set(b);
        MainApplication.getWatchService().sendCommand(new CmdSetFlags((byte) 33, flag));
    }

    /**
     * Same toggle pattern, with command byte 34.
     */
    public void setMessagesEnabled(CompoundButton compoundButton, boolean b) {
        byte[] flag = new byte[2];
        if (b) {
            flag[1] = 1;
        } else {
            flag[1] = 0;
        }
        boolean isChecked = MainApplication.getAppSettings().messagesEnabled.get();
        if (isChecked == b) {
            return;
        }
        MainApplication.getAppSettings().messagesEnabled.set(b);
        MainApplication.getWatchService().sendCommand(new CmdSetFlags((byte) 34, flag));
    }
}
