/*
 * Relays phone calls to the watch. When a call rings it sends the caller's contact name, or the
 * raw number when no contact matches, as a CmdSendText. Going off hook after ringing sends
 * CmdSetOption(1), and going idle sends CmdSetOption(0). Nothing is sent while notifications or
 * calls are switched off in the app settings. The pending number is kept in MainApplication's
 * ringingNumber, and callInProgress records whether ringing or off hook came first.
 */
package com.syvolia.dotApp.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.syvolia.dotApp.model.command.CmdSendText;
import com.syvolia.dotApp.model.command.CmdSetOption;
import com.syvolia.util.DotLog;

/**
 * Forwards incoming-call events to the watch. The first PHONE_STATE broadcast registers one
 * listener, which then hears every call-state change, so only one call is tracked at a time.
 */
public class DotPhoneCallBroadcastReceiver extends BroadcastReceiver {

    // The telephony service the listener is registered with; later broadcasts add none.
    private static TelephonyManager listenedTelephony;

    /**
     * A field of the receiver object that the registered listener reads and writes. It becomes
     * true on ringing or off hook and false again on idle.
     */
    boolean callInProgress = false;

    public DotPhoneCallBroadcastReceiver() {
        super();

        DotLog.debug();
    }

    /**
     * Queries the contacts PhoneLookup filter for the number and returns the display name of the
     * first row. It returns null when the query gives no cursor or no rows.
     */
    private static String lookupContactName(Context context, String phoneNumber) {
        Cursor cursor = null;
        String name = null;

        Uri uri = Uri.withAppendedPath(
                ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));
        String[] projection = new String[] {
                ContactsContract.PhoneLookup.DISPLAY_NAME
        };

        cursor = context.getContentResolver().query(uri, projection, null, null, null);

        if (cursor == null) {
            return null;
        }

        if (cursor.moveToFirst()) {
            int nameIdx = cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME);
            name = cursor.getString(nameIdx);
        }
        cursor.close();

        return name;
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        TelephonyManager telephony =
                (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The comparison is by reference, so a later broadcast that receives the same
        // TelephonyManager object returns here without adding a second listener.
        if (telephony == listenedTelephony) {
            return;
        }
        listenedTelephony = telephony;
        // The listener is asked for call-state changes only.
        telephony.listen(new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String phoneNum) {

                DotLog.debug();

                //---------------------------------------------------------------------------------
                // 벨소리 울리면 비트로 메시지 전달.
                //
                //---------------------------------------------------------------------------------

                if (!MainApplication.getAppSettings().notificationsEnabled.get()) {
                    DotLog.debug();

                    return;
                }

                if (!MainApplication.getAppSettings().callsEnabled.get()) {
                    DotLog.debug();

                    return;
                }

                if (state == TelephonyManager.CALL_STATE_RINGING) {
                    DotLog.debug("ringing " + phoneNum);

                    // When a ring arrives while callInProgress is already true, for example during
                    // another call, no text is sent but the flag stays set.
                    if (!callInProgress) {
                        // A ringing call is already pending.
                        if (MainApplication.getInstance().getRingingNumber() != null) {
                            return;
                        }
                        // The incoming number is kept in ringingNumber. A non-null value
                        // blocks further announcements until IDLE clears it.
                        MainApplication.getInstance().setRingingNumber(phoneNum);

                        // Looks the number up in contacts so the watch can show a name; an unknown
                        // number is sent as it is.
                        String contactName = lookupContactName(context, phoneNum);
                        if (contactName != null) {
                            MainApplication.getWatchService().sendCommand(new CmdSendText(contactName));
                        } else {
                            MainApplication.getWatchService().sendCommand(new CmdSendText(phoneNum));
                        }
                    }

                    callInProgress = true;
                } else if (state == TelephonyManager.CALL_STATE_IDLE) {
                    // 종료 처리
                    DotLog.debug();
                    // The end signal is sent on every idle state, including one that is not
                    // preceded by a ring.
                    MainApplication.getWatchService().sendCommand(new CmdSetOption((byte)0));
                    callInProgress = false;
                    // Clearing the number is what allows the next ringing call to be announced
                    // again.
                    MainApplication.getInstance().setRingingNumber(null);

                    try {
                        DotLog.debug();
                        finalize();
                    }
                    catch(Throwable t) {
                        DotLog.debug();
                        t.printStackTrace();
                    }
                } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                    DotLog.debug();

                    // Prevent reply off hook before ringing state.
                    if (callInProgress) {
                        MainApplication.getWatchService().sendCommand(new CmdSetOption((byte) 1));
                    }
                    callInProgress = true;
                }
                super.onCallStateChanged(state, phoneNum);
            }
        }, PhoneStateListener.LISTEN_CALL_STATE);
    }
}
