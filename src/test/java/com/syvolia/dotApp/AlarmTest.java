/*
 * Drives AlarmViewModel the way the alarm screens do, then checks the stored alarms and the packet
 * that lastSent reads back for 0x60. Each packet carries the whole list: a count, then four bytes
 * per alarm. One alarm therefore gives six bytes, and deleting the last alarm leaves only the
 * opcode and a count of 0. The 12-hour setting written before each test decides how the form's
 * hour is read and shown again. save must set hour, minute and AM/PM before saveAlarm reads them.
 */
package com.syvolia.dotApp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;

import com.syvolia.dotApp.binding.AlarmListFragmentBinding;
import com.syvolia.dotApp.binding.AlarmRowBinding;

import com.syvolia.dotApp.model.alarm.Alarm;
import com.syvolia.dotApp.model.alarm.AlarmAdapter;
import com.syvolia.dotApp.utils.MainApplication;
import com.syvolia.dotApp.view.MainActivity;
import com.syvolia.dotApp.viewmodel.AlarmViewModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** Alarms, each change sending the whole list (CmdSetAlarm, 0x60) to the watch. */
@RunWith(RobolectricTestRunner.class)
public class AlarmTest extends StoreTestBase {

    private final AlarmViewModel vm = AlarmViewModel.getInstance();

    @Before
    public void twelveHourClock() {
        Settings.System.putString(MainApplication.getInstance().getContentResolver(), Settings.System.TIME_12_24, "12");
        vm.isAlarmEditing.set(false);
    }

    /** Runs the view model's delayed send but not yet the watch callback that takes it off the queue. */
    private static void runDelayedSend(long delayMillis) {
        // Idling one millisecond short of the delay leaves the send task queued. runOneTask then
        // runs only that next task, so whatever the send posts in turn stays pending.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(delayMillis - 1));
        shadowOf(Looper.getMainLooper()).runOneTask();
    }

    private void save(String hour, String minute, boolean am) {
        vm.hour.set(hour);
        vm.minute.set(minute);
        vm.isAm.set(am);
        vm.saveAlarm();
    }

    @Test
    public void addEditDisableDelete() {
        save("7", "30", false);
        Alarm stored = db.getAlarms().get(0);
        // Seven with isAm false is kept in 24-hour form: 7 + 12 = 19.
        assertEquals(19, stored.getHour());
        // Opcode, count 1, then one entry: id 1, hour 19, minute 30 and a last byte of 0x80 while
        // the alarm is enabled.
        assertArrayEquals(new byte[] {0x60, 1, 1, 19, 30, (byte) 0x80}, lastSent(0x60));

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Loading turns the stored 19 back into "7" for the 12-hour form. The next save replaces
        // that alarm instead of adding one: the store keeps a single alarm with the same id and
        // hour 20.
        vm.loadAlarm(activity, stored);
        assertEquals("7", vm.hour.get());
        save("8", "15", false);
        assertEquals(1, db.getAlarms().size());
        assertEquals(stored.getId(), db.getAlarms().get(0).getId());
        assertEquals(20, db.getAlarms().get(0).getHour());
        assertArrayEquals(new byte[] {0x60, 1, 1, 20, 15, (byte) 0x80}, lastSent(0x60));

        // Enabling and disabling go out after a 300 ms delay rather than at once, so the packet is
        // checked only after runDelayedSend. Its last byte drops from 0x80 to 0.
        vm.setAlarmEnabled(db.getAlarms().get(0), false);
        runDelayedSend(300);
        assertFalse(db.getAlarms().get(0).isEnabled());
        assertArrayEquals(new byte[] {0x60, 1, 1, 20, 15, 0}, lastSent(0x60));

        // Deleting updates the store and hasAlarms at once, but the packet waits 200 ms.
        vm.deleteAlarm(db.getAlarms().get(0));
        assertEquals(0, db.getAlarms().size());
        assertFalse(vm.hasAlarms.get());
        runDelayedSend(200);
        assertArrayEquals(new byte[] {0x60, 0}, lastSent(0x60));
    }

    @Test
    public void atMostTenAlarmsTheTenthSentWithIdZeroAndTheListRefusesAnEleventh() {
        for (int i = 1; i <= 9; i++) save(String.valueOf(i), "0", true);
        assertFalse(vm.isAlarmLimitReached());
        save("10", "0", true);
        byte[] command = lastSent(0x60);
        // Byte 1 is the count. The tenth entry starts after the opcode, the count and nine
        // four-byte entries, at 2 + 9 * 4 = 38, and its id byte there is 0.
        assertEquals(10, command[1]);
        assertEquals(0, command[2 + 9 * 4]);

        // the list shows the times as the 12-hour clock reads them and refuses an 11th alarm
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlarmListFragmentBinding list = (AlarmListFragmentBinding) show(activity, "ALARM_LIST");
        // getView builds the first row afresh. Its tag holds the row binding, whose pending
        // bindings must run before the text is read.
        AlarmRowBinding first = (AlarmRowBinding) list.listviewAlarm.getAdapter().getView(0, null, list.listviewAlarm).getTag();
        first.executePendingBindings();
        assertEquals("AM 1:00", first.textAlarmTime.getText().toString());
        // At the limit, Add keeps the list on screen and shows the limit toast instead of opening
        // the form.
        list.btnAddAlarm.performClick();
        assertTrue(shown(activity) instanceof AlarmListFragmentBinding);
        assertEquals(activity.getString(R.string.alarm_limit_reached),
                latestToast());
        assertEquals(10, db.getAlarms().size());
    }

    @Test
    public void formatRepeat() {
        MainApplication app = MainApplication.getInstance();
        AlarmAdapter adapter = vm.getAlarmRepository();
        Alarm alarm = new Alarm();
        // A new Alarm reads as every day once its repeat is updated. Each later change to the day
        // flags is followed by updateRepeat before formatRepeat reads it.
        alarm.updateRepeat();
        assertEquals(app.getString(R.string.alarm_everyday), adapter.formatRepeat(alarm));
        alarm.setSunday(false);
        alarm.setTuesday(false);
        alarm.setThursday(false);
        alarm.setFriday(false);
        alarm.setSaturday(false);
        alarm.updateRepeat();
        alarm.setEnabled(true);
        // Clearing five days leaves Monday and Wednesday, named in week order and joined by ", ".
        assertEquals(app.getString(R.string.alarm_monday) + ", " + app.getString(R.string.alarm_wednesday),
                adapter.formatRepeat(alarm));
        alarm.setMonday(false);
        alarm.setWednesday(false);
        alarm.updateRepeat();
        alarm.setEnabled(true);
        assertEquals(app.getString(R.string.alarm_no_repeat), adapter.formatRepeat(alarm));
    }
}
