/*
 * Plays phone states through a fresh DotPhoneCallBroadcastReceiver for each change, as the system
 * does, and reads the commands this queues on WatchService. A ringing number or contact name is
 * sent once, off-hook sends option 1 and idle sends option 0. Nothing goes out when calls or
 * notifications are turned off in the app settings.
 */
package com.syvolia.dotApp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;

import com.syvolia.dotApp.model.ble.WatchService;
import com.syvolia.dotApp.model.command.CmdSendText;
import com.syvolia.dotApp.model.command.CmdSetOption;
import com.syvolia.dotApp.utils.DotPhoneCallBroadcastReceiver;
import com.syvolia.dotApp.utils.MainApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class WatchCallTest extends StoreTestBase {

    private final Application app = RuntimeEnvironment.getApplication();
    private ShadowTelephonyManager telephony;
    /**
     * The bound service from MainApplication, whose pollCommand returns queued commands oldest
     * first and null when empty.
     */
    private WatchService watch;

    @Before
    public void setUp() {
        watch = MainApplication.getWatchService();
        telephony = shadowOf(app.getSystemService(TelephonyManager.class));
    }

    /** The phone's state changes, and the system broadcasts PHONE_STATE to a new receiver, as it does each time. */
    private void phoneState(int state, String number) {
        // The shadow answers the receiver's reads of state and number; because each receiver is
        // new, whatever the app remembers between calls lives outside it.
        telephony.setCallState(state, number);
        new DotPhoneCallBroadcastReceiver().onReceive(app, new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
    }

    private void ring(String number) {
        phoneState(TelephonyManager.CALL_STATE_RINGING, number);
    }

    @Test
    public void ringingSendsTheCallerOnceOffHookOptionOneIdleOptionZero() {
        ring("5551234");
        // A second ringing for the same number sends nothing more.
        ring("5551234");
        phoneState(TelephonyManager.CALL_STATE_OFFHOOK, "5551234");
        phoneState(TelephonyManager.CALL_STATE_IDLE, "");
        // an outgoing call after it: no off-hook answer, only the idle reset
        phoneState(TelephonyManager.CALL_STATE_OFFHOOK, "");
        phoneState(TelephonyManager.CALL_STATE_IDLE, "");

        // The expected queue after the six changes is the caller text, option 1, option 0, then
        // option 0 again from the second idle, and nothing else.
        assertArrayEquals(new CmdSendText("5551234").getData(), watch.pollCommand());
        assertArrayEquals(new CmdSetOption((byte) 1).getData(), watch.pollCommand());
        assertArrayEquals(new CmdSetOption((byte) 0).getData(), watch.pollCommand());
        assertArrayEquals(new CmdSetOption((byte) 0).getData(), watch.pollCommand());
        assertNull(watch.pollCommand());

        // a known caller is announced by name
        shadowOf(app.getContentResolver()).setCursor(new BaseCursor() {
            @Override
            public boolean moveToFirst() {
                return true;
            }

            @Override
            public int getColumnIndex(String column) {
                return ContactsContract.PhoneLookup.DISPLAY_NAME.equals(column) ? 0 : -1;
            }

            @Override
            public String getString(int column) {
                return "Mom";
            }

            @Override
            public void close() {
            }
        });
        ring("5559876");
        assertArrayEquals(new CmdSendText("Mom").getData(), watch.pollCommand());
    }

    @Test
    public void callsAreNotForwardedWhenTheSettingsAreOff() {
        MainApplication.getAppSettings().callsEnabled.set(false);
        ring("5551234");
        MainApplication.getAppSettings().callsEnabled.set(true);
        MainApplication.getAppSettings().notificationsEnabled.set(false);
        ring("5551234");
        assertNull(watch.pollCommand());
        // Neither ring with a setting off leaves a ringing number recorded.
        assertEquals(null, MainApplication.getInstance().getRingingNumber());
    }
}
