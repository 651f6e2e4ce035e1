package com.syvolia.dotApp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.syvolia.dotApp.binding.AlarmListFragmentBinding;
import com.syvolia.dotApp.binding.NotificationSwitchBinding;
import com.syvolia.dotApp.model.DeviceStatusModel;
import com.syvolia.dotApp.model.ble.WatchService;
import com.syvolia.dotApp.utils.MainApplication;
import com.syvolia.dotApp.view.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

/** Job 8: the switches of the display-settings and clock screens reach their CommandViewModel handlers; the boxes are labelled. */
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
        clock.moveAlarmButton.performClick();
        assertTrue(shown(activity) instanceof AlarmListFragmentBinding);
    }

    @Test
    public void displaySettingsBoxesAreLabelledWithTheSettingTheyShow() {
        DeviceStatusModel settings = MainApplication.getAppSettings();
        settings.optionF.set(true);
        settings.dateDisplayMode.set(false);
        settings.watchMode.set(true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup screen = (ViewGroup) show(activity, "DISPLAY_SETTINGS").getRoot();
        Set<String> checked = new HashSet<>();
        for (int i = 0; i < screen.getChildCount(); i++) {
            CompoundButton box = (CompoundButton) screen.getChildAt(i);
            assertFalse(box.getText().toString().isEmpty());
            if (box instanceof CheckBox && box.isChecked()) {
                checked.add(box.getText().toString());
            }
        }
        assertEquals(Set.of("12-hour time", "Date as month/day", "Tactile watch mode"), checked);
    }
}
