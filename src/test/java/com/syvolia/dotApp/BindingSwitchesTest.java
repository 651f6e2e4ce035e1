/*
 * Drives the settings screens through their own views and checks what reaches the watch. The first
 * test clicks switches and reads each command back with the watch service's pollCommand. The
 * second connects a FakeWatch and feeds it a settings report, so the sliders and switches open at
 * the reported values; it then moves them and reads the packets the watch received through
 * flagsWritten. The third taps every box on the display screen and requires the boxes to keep what
 * the settings put there, with nothing sent. displaySettings finds the scrolling container by its
 * standby slider, so child positions follow the order its comment gives.
 */
package com.syvolia.dotApp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.syvolia.dotApp.binding.AlarmListFragmentBinding;
import com.syvolia.dotApp.binding.NotificationSettingsFragmentBinding;
import com.syvolia.dotApp.binding.NotificationSwitchBinding;
import com.syvolia.dotApp.model.DeviceStatusModel;
import com.syvolia.dotApp.model.ble.WatchService;
import com.syvolia.dotApp.utils.MainApplication;
import com.syvolia.dotApp.view.MainActivity;
import com.syvolia.watch.FakeWatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The switches and sliders of the settings screens reach their CommandViewModel handlers; the boxes are labelled and only show. */
@RunWith(RobolectricTestRunner.class)
public class BindingSwitchesTest extends StoreTestBase {

    @Test
    public void screenSwitchesSendTheirFlags() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        WatchService service = MainApplication.getWatchService();
        ViewGroup screen = displaySettings(activity);
        sent();
        // Child 6 is the first view after the six boxes at 0 to 5, which is the direction switch.
        Switch direction = (Switch) screen.getChildAt(6);
        direction.performClick();
        assertTrue(MainApplication.getAppSettings().displayDirection.get());
        // The click flips the setting and queues one command. The clock switch below does the same
        // with its own id, and the null that follows shows nothing else was queued.
        assertArrayEquals(new byte[] {(byte) 0xd1, 1, 18, 0, 1}, service.pollCommand());

        NotificationSwitchBinding clock = (NotificationSwitchBinding) show(activity, "CLOCK");
        clock.alarmSwitch.performClick();
        assertTrue(MainApplication.getAppSettings().hourlyAlarmEnabled.get());
        assertArrayEquals(new byte[] {(byte) 0xd1, 1, 42, 0, 1}, service.pollCommand());
        assertNull(service.pollCommand());
        // This button leaves the clock screen for the alarm list.
        clock.moveAlarmButton.performClick();
        assertTrue(shown(activity) instanceof AlarmListFragmentBinding);
    }

    /** The views of DISPLAY_SETTINGS, which scroll: the six boxes, the switch, then each slider's label and slider. */
    private static ViewGroup displaySettings(MainActivity activity) {
        // The standby slider's parent is the container holding every control of the screen, so a
        // view's child position in it can be used directly.
        return (ViewGroup) show(activity, "DISPLAY_SETTINGS").getRoot().findViewById(R.id.seekStandbyTime).getParent();
    }

    @Test
    public void slidersAndNotificationSwitchesOpenAtTheWatchsReportAndSendTheirSettings() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        FakeWatch watch = new FakeWatch("00:11:22:33:44:55", "Dot Watch");
        // The idle after connect lets the connection finish on the main looper before the watch
        // reports.
        MainApplication.getWatchService().connect(watch.device);
        shadowOf(Looper.getMainLooper()).idle();
        // auto-scroll 500 (position 1), vibration 100 (7), standby 60 (5), notifications off
        watch.report(new byte[] {(byte) 0xD3, 4, (byte) 0xC1, 1, (byte) 0xF4, (byte) 0xC2, 0, 100, 0x15, 0, 60, 0x20, 0, 0});
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup display = displaySettings(activity);
        SeekBar speed = display.findViewById(R.id.seekAutoScrollSpeed);
        SeekBar vibration = display.findViewById(R.id.seekVibrationStrength);
        SeekBar standby = display.findViewById(R.id.seekStandbyTime);
        // The reported values appear as slider positions, not as raw values: an auto-scroll of 500
        // shows as position 1.
        assertEquals(List.of(1, 7, 5), List.of(speed.getProgress(), vibration.getProgress(), standby.getProgress()));
        // Clearing what the watch received during connection leaves only the packets caused by the
        // slider moves.
        watch.written.clear();
        speed.setProgress(3);
        vibration.setProgress(1);
        standby.setProgress(7);
        // Setting progress from code still calls the sliders' change listeners. The idle lets the
        // resulting writes reach the watch.
        shadowOf(Looper.getMainLooper()).idle();
        // One packet per slider, in the order they were moved; for example, speed position 3 goes
        // out as high byte 0 and low byte 200.
        assertEquals(List.of("0xc1 0 200", "0xc2 0 40", "0x15 0 0"), flagsWritten(watch));

        NotificationSettingsFragmentBinding apps = (NotificationSettingsFragmentBinding) show(activity, "NOTIFICATION_SETTINGS");
        CompoundButton notifications = apps.getRoot().findViewById(R.id.switchNotifications);
        CompoundButton calls = apps.getRoot().findViewById(R.id.switchCalls);
        CompoundButton messages = apps.getRoot().findViewById(R.id.switchMessages);
        Switch row = apps.listviewNotificationApp.getChildAt(0).findViewById(R.id.switchNotificationOnOff);
        // The report turned notifications off while calls and messages stay checked, and the app
        // rows are disabled while notifications are off.
        assertEquals(List.of(false, true, true), List.of(notifications.isChecked(), calls.isChecked(), messages.isChecked()));
        assertFalse(row.isEnabled());
        notifications.performClick();
        // With notifications on and only calls turned off, the app rows become usable; turning
        // messages off as well disables them again.
        calls.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(row.isEnabled());
        messages.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(row.isEnabled());
        // Each switch writes its own flag id, 0x20 to 0x22, in click order.
        assertEquals(List.of("0x20 0 1", "0x21 0 0", "0x22 0 0"), flagsWritten(watch));
    }

    /** The CmdSetFlags packets the watch received since the last call: "id high low". */
    private static List<String> flagsWritten(FakeWatch watch) {
        List<String> flags = new ArrayList<>();
        for (byte[] packet : watch.written) {
            // Keeps only packets that start with 0x20 then 0xd1. In those, byte 3 is the flag id
            // and bytes 4 and 5 are its value.
            if (packet[0] == 0x20 && packet[1] == (byte) 0xd1) {
                // & 0xff reads the bytes unsigned, so 200, stored as the byte -56, prints as 200.
                flags.add(String.format("0x%02x %d %d", packet[3], packet[4] & 0xff, packet[5] & 0xff));
            }
        }
        // Clearing after reading makes each call return only what arrived since the previous call.
        watch.written.clear();
        return flags;
    }

    @Test
    public void displaySettingsBoxesShowTheSettingsLabelledAndIgnoreTaps() {
        DeviceStatusModel settings = MainApplication.getAppSettings();
        // The settings are set before the activity is built, so the screen opens showing them.
        settings.twelveHourClock.set(true);
        settings.dateDisplayMode.set(false);
        settings.watchMode.set(true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup screen = displaySettings(activity);
        Set<String> checked = new HashSet<>();
        for (int i = 0; i < screen.getChildCount(); i++) {
            View child = screen.getChildAt(i);
            if (child instanceof TextView) {
                // CheckBox is also a TextView, so this requires every box as well as every label
                // to have text.
                assertFalse(((TextView) child).getText().toString().isEmpty());
            }
            if (child instanceof CheckBox) {
                CheckBox box = (CheckBox) child;
                // Real down and up events are used instead of performClick, which toggles a
                // CompoundButton directly. These events go through the box's own touch handling,
                // which must leave it unchanged.
                box.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
                box.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1, 1, 0));
                shadowOf(Looper.getMainLooper()).idle();
                if (box.isChecked()) {
                    checked.add(box.getText().toString());
                }
            }
        }
        // After the taps, the checked boxes are exactly these three, and the empty sent() list
        // below shows that no command left the app.
        assertEquals(Set.of("12-hour time", "Date as month/day", "Tactile watch mode"), checked);
        assertTrue(sent().isEmpty());
    }
}
