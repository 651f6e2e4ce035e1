package com.syvolia.dotApp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.Switch;

import com.syvolia.dotApp.binding.NotificationSwitchBinding;
import com.syvolia.dotApp.model.ble.WatchService;
import com.syvolia.dotApp.utils.MainApplication;
import com.syvolia.dotApp.view.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 8: the switches of the display-settings and clock screens reach their CommandViewModel handlers. */
@RunWith(RobolectricTestRunner.class)
public class BindingSwitchesTest extends StoreTestBase {

    @Test
    public void screenSwitchesSendTheirFlags() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        WatchService service = MainApplication.getWatchService();
        ViewGroup screen = (ViewGroup) show(activity, "DISPLAY_SETTINGS").getRoot();
        sent();
        Switch direction = (Switch) screen.getChildAt(screen.getChildCount() - 1);
        direction.performClick();
        assertTrue(MainApplication.getAppSettings().displayDirection.get());
        assertArrayEquals(new byte[] {(byte) 0xd1, 1, 18, 0, 1}, service.pollCommand());

        NotificationSwitchBinding clock = (NotificationSwitchBinding) show(activity, "CLOCK");
        clock.alarmSwitch.performClick();
        assertTrue(MainApplication.getAppSettings().feature42.get());
        assertArrayEquals(new byte[] {(byte) 0xd1, 1, 42, 0, 1}, service.pollCommand());
        assertNull(service.pollCommand());
    }
}
