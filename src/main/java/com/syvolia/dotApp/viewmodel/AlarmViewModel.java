/*
 * Process-wide view model for alarms, reminders, snoozes and notification settings, shared through
 * getInstance. Observable fields hold the alarm editor's hour, minute, AM/PM and repeat days, plus
 * empty-list and mode flags. The load and prepare methods fill these fields, and the save methods
 * turn them back into model objects and write them through the application's database manager.
 * Deleting or toggling an alarm also sends the watch a delayed CmdSetAlarm built from the full
 * alarm list. Methods that create a Handler need a thread with a Looper, such as the main thread.
 */
package com.syvolia.dotApp.viewmodel;

import android.databinding.BaseObservable;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.format.DateFormat;

import com.syvolia.dotApp.model.alarm.Alarm;
import com.syvolia.dotApp.model.alarm.AlarmAdapter;
import com.syvolia.dotApp.model.command.CmdSetAlarm;
import com.syvolia.dotApp.model.memo.ItemModel;
import com.syvolia.dotApp.model.memo.ReminderRepository;
import com.syvolia.dotApp.model.notification.NotificationItem;
import com.syvolia.dotApp.model.savedmessage.ActionModel;
import com.syvolia.dotApp.model.savedmessage.SnoozeRepository;
import com.syvolia.dotApp.utils.MainApplication;
import com.syvolia.dotApp.view.MainActivity;

import java.util.Calendar;
import java.util.Objects;

public class AlarmViewModel extends BaseObservable {

    /**
     * Created on the first getInstance call and kept in this static field for the life of the
     * process.
     */
    private static AlarmViewModel sInstance;

    /**
     * Id of the alarm loaded by loadAlarm; saveAlarm applies it only while isAlarmEditing is true.
     */
    private int alarmId;

    private int reminderId;

    /**
     * Hour as display text without leading zeros: 1 to 12 in 12-hour mode and 0 to 23 in 24-hour
     * mode, as set by prepareNewAlarm and loadAlarm.
     */
    public ObservableField<String> hour = new ObservableField<>();

    public ObservableField<String> minute = new ObservableField<>();

    public ObservableBoolean repeatSunday = new ObservableBoolean();

    public ObservableBoolean repeatMonday = new ObservableBoolean();

    public ObservableBoolean repeatTuesday = new ObservableBoolean();

    public ObservableBoolean repeatWednesday = new ObservableBoolean();

    public ObservableBoolean repeatThursday = new ObservableBoolean();

    public ObservableBoolean repeatFriday = new ObservableBoolean();

    public ObservableBoolean repeatSaturday = new ObservableBoolean();

    public ObservableBoolean isAlarmEnabled = new ObservableBoolean();

    /**
     * Read only in 12-hour mode, where saveAlarm uses it to turn the displayed hour back into 0 to
     * 23.
     */
    public ObservableBoolean isAm = new ObservableBoolean();

    public ObservableBoolean hasAlarms = new ObservableBoolean();

    public ObservableBoolean hasSnooze = new ObservableBoolean();

    public ObservableBoolean hasReminder = new ObservableBoolean();

    /**
     * True while an existing alarm is loaded, so saveAlarm updates instead of adding.
     * resetRepeatDays clears it and toggleEditMode flips it.
     */
    public ObservableBoolean isAlarmEditing = new ObservableBoolean(false);

    public ObservableBoolean isSelectMode = new ObservableBoolean(false);

    public ObservableBoolean isReminderEditing = new ObservableBoolean(false);

    public ObservableBoolean isTimerEnabled = new ObservableBoolean(false);

    public ObservableField<ActionModel> selectedSnooze = new ObservableField<>();

    public ObservableField<String> reminderLabel = new ObservableField<>();

    /**
     * Set on entry to deleteAlarm and cleared after the delayed watch update, so any delete within
     * that 200 ms window is dropped, not queued.
     */
    private boolean isSaving = false;

    /**
     * Starts with cleared editor state and queries the database once to set hasAlarms, hasSnooze
     * and hasReminder.
     */
    private AlarmViewModel() {
        this.resetRepeatDays();
        this.updateAlarmState();
        this.resetSelectMode();
        this.updateSnoozeState();
        this.resetReminder();
        this.updateReminderState();
    }

    public static AlarmViewModel getInstance() {
        if (sInstance == null) {
            sInstance = new AlarmViewModel();
        }

        return sInstance;
    }

    private void resetReminder() {
        this.reminderLabel.set(null);
        this.isReminderEditing.set(false);
        this.isTimerEnabled.set(false);
    }

    private void resetSelectMode() {
        this.isSelectMode.set(false);
    }

    private void resetRepeatDays() {
        this.repeatSunday.set(false);
        this.repeatMonday.set(false);
        this.repeatTuesday.set(false);
        this.repeatWednesday.set(false);
        this.repeatThursday.set(false);
        this.repeatFriday.set(false);
        this.repeatSaturday.set(false);
        this.isAlarmEditing.set(false);
    }

    private void updateSnoozeState() {
        // Builds a repository over the current query result just to count it; zero entries clears
        // the flag.
        if ((new SnoozeRepository(MainApplication.getDatabaseManager().getMessagesByDate())).getCount() == 0) {
            this.hasSnooze.set(false);
        } else {
            this.hasSnooze.set(true);
        }

    }

    private void updateReminderState() {
        if ((new ReminderRepository(MainApplication.getDatabaseManager().getMemosSortedByTime())).getCount() == 0) {
            this.hasReminder.set(false);
        } else {
            this.hasReminder.set(true);
        }

    }

    public void prepareNewAlarm(FragmentActivity activity) {
        ((MainActivity)activity).showFragment("dot.app.fragment.FRAGMENT_ALARM_EDIT");
        // In 24-hour mode the hour comes straight from HOUR_OF_DAY; otherwise it comes from HOUR,
        // with AM/PM kept in isAm.
        if (DateFormat.is24HourFormat(MainApplication.getInstance())) {
            this.hour.set(String.valueOf(Calendar.getInstance().get(Calendar.HOUR_OF_DAY)));
        } else {
            // Calendar.HOUR gives 0 for 12 noon and midnight, which shows as 12
            int hour12 = Calendar.getInstance().get(Calendar.HOUR);
            this.hour.set(String.valueOf(hour12 == 0 ? 12 : hour12));
            this.isAm.set(Calendar.getInstance().get(Calendar.AM_PM) == Calendar.AM);
        }

        // Stored without padding, so five past shows as "5"; saveAlarm parses it back with
        // Integer.parseInt. The reset below also clears isAlarmEditing, so the next save adds a
        // new alarm.
        this.minute.set(String.valueOf(Calendar.getInstance().get(Calendar.MINUTE)));
        this.resetRepeatDays();
    }

    public void loadAlarm(FragmentActivity activity, Alarm alarm) {
        this.isAlarmEditing.set(true);
        this.alarmId = alarm.getId();
        int displayHour;

        // Converts the stored 0 to 23 hour to 12-hour form: 0 gives 12 AM, 1 to 11 stay AM, 12
        // stays 12 PM, and 13 to 23 drop by 12 as PM, so 18 becomes 6 PM.
        if (!DateFormat.is24HourFormat(MainApplication.getInstance())) {
            if (alarm.getHour() >= 13) {
                this.isAm.set(false);
                displayHour = alarm.getHour() - 12;
            } else if (alarm.getHour() == 12) {
                this.isAm.set(false);
                displayHour = alarm.getHour();
            } else if (alarm.getHour() == 0) {
                this.isAm.set(true);
                displayHour = alarm.getHour() + 12;
            } else {
                this.isAm.set(true);
                displayHour = alarm.getHour();
            }
        } else {
            displayHour = alarm.getHour();
        }
        this.hour.set(String.valueOf(displayHour));

        this.minute.set(String.valueOf(alarm.getMinute()));
        this.repeatSunday.set(alarm.isSunday());
        this.repeatMonday.set(alarm.isMonday());
        this.repeatTuesday.set(alarm.isTuesday());
        this.repeatWednesday.set(alarm.isWednesday());
        this.repeatThursday.set(alarm.isThursday());
        this.repeatFriday.set(alarm.isFriday());
        this.repeatSaturday.set(alarm.isSaturday());
        ((MainActivity)activity).showFragment("dot.app.fragment.FRAGMENT_ALARM_EDIT");
    }

    public void deleteAlarm(Alarm alarm) {
        if (!this.isSaving) {
            this.isSaving = true;
            MainApplication.getDatabaseManager().deleteAlarm(alarm);
            this.updateAlarmState();
            (new Handler()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    MainApplication.getWatchService().sendCommand(new CmdSetAlarm(AlarmViewModel.getInstance().getAlarmRepository()));
                    isSaving = false;
                }
            }, 200L);
        }

    }

    public void setAlarmEnabled(Alarm alarm, boolean isEnabled) {
        // Writes and sends only when the requested state differs from the alarm's current one.
        // There is no isSaving guard here, so each toggle schedules its own send after 300 ms.
        if (alarm.isEnabled() != isEnabled) {
            MainApplication.getDatabaseManager().updateAlarmEnabled(alarm, isEnabled);
            (new Handler()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    MainApplication.getWatchService().sendCommand(new CmdSetAlarm(AlarmViewModel.getInstance().getAlarmRepository()));
                }
            }, 300L);
        }

    }

    public void deleteReminder(ItemModel reminder) {
        MainApplication.getDatabaseManager().deleteMemo(reminder);
        this.updateReminderState();
    }

    public void deleteSnooze(ActionModel snooze) {
        MainApplication.getDatabaseManager().deleteMessage(snooze);
        this.updateSnoozeState();
    }

    public void setNotificationEnabled(final NotificationItem notificationItem, final boolean isEnabled) {
        (new Handler()).postDelayed(new Runnable() {
            @Override
            public void run() {
                MainApplication.getDatabaseManager().setPackageEnabled(notificationItem.getPackageName(), isEnabled);
            }
        }, 100L);
    }

    public void loadReminder(ItemModel reminder) {
        this.isReminderEditing.set(true);
        this.reminderLabel.set(reminder.getContent());
        this.reminderId = reminder.getId();
    }

    public void selectSnooze(ActionModel snooze) {
        this.selectedSnooze.set(snooze);
    }

    /**
     * Each call queries the database and wraps the result in a new adapter.
     */
    public AlarmAdapter getAlarmRepository() {
        return new AlarmAdapter(MainApplication.getDatabaseManager().getAlarms());
    }

    public void saveAlarm() {
        Alarm alarm = new Alarm();
        // Reverses loadAlarm's conversion: AM with "12" gives 0, other AM hours parse unchanged,
        // PM with "12" stays 12, and other PM hours add 12, so "7" PM gives 19.
        if (!DateFormat.is24HourFormat(MainApplication.getInstance())) {
            // With a null hour in 12-hour mode, setHour is never called. In 24-hour mode, and for
            // the minute below, Integer.parseInt throws NumberFormatException on null or
            // non-numeric text.
            if (this.hour.get() != null) {
                if (this.isAm.get()) {
                    int hourValue;
                    if (Objects.equals(this.hour.get(), "12")) {
                        hourValue = 0;
                    } else {
                        hourValue = Integer.parseInt(this.hour.get());
                    }

                    alarm.setHour(hourValue);
                } else if (Objects.equals(this.hour.get(), "12")) {
                    alarm.setHour(12);
                } else {
                    alarm.setHour(Integer.parseInt(this.hour.get()) + 12);
                }
            }
        } else {
            alarm.setHour(Integer.parseInt(this.hour.get()));
        }

        alarm.setMinute(Integer.parseInt(this.minute.get()));
        alarm.setSunday(this.repeatSunday.get());
        alarm.setMonday(this.repeatMonday.get());
        alarm.setTuesday(this.repeatTuesday.get());
        alarm.setWednesday(this.repeatWednesday.get());
        alarm.setThursday(this.repeatThursday.get());
        alarm.setFriday(this.repeatFriday.get());
        alarm.setSaturday(this.repeatSaturday.get());
        alarm.updateRepeat();
        // A new alarm is added; an alarm loaded by loadAlarm keeps its id and is updated in place.
        if (!this.isAlarmEditing.get()) {
            MainApplication.getDatabaseManager().addAlarm(alarm);
        } else {
            alarm.setId(this.alarmId);
            MainApplication.getDatabaseManager().updateAlarm(alarm);
        }

        // Clears the day flags and isAlarmEditing for the next edit; hasAlarms is set to true
        // directly, without a recount.
        this.resetRepeatDays();
        this.hasAlarms.set(true);
    }

    public void saveReminder() {
        ItemModel reminder = new ItemModel();
        reminder.setContent(this.reminderLabel.get());
        // With no reminder loaded a new memo is added; otherwise the stored reminderId is applied
        // and the memo is updated.
        if (!this.isReminderEditing.get()) {
            MainApplication.getDatabaseManager().addMemo(reminder);
        } else {
            reminder.setId(this.reminderId);
            MainApplication.getDatabaseManager().updateMemo(reminder);
        }

        // Also clears isReminderEditing, so the next save adds unless loadReminder runs again.
        this.resetReminder();
        this.hasReminder.set(true);
    }

    public boolean isAlarmLimitReached() {
        // The limit is 10, so this returns true once 10 alarms are stored; isReminderLimitReached
        // applies the same rule to reminders.
        return this.getAlarmRepository().getCount() >= 10;
    }

    public boolean isReminderLimitReached() {
        return this.getReminderRepository().getCount() >= 10;
    }

    public void toggleEditMode() {
        this.isAlarmEditing.set(!this.isAlarmEditing.get());
    }

    public void toggleSelectMode() {
        this.isSelectMode.set(!this.isSelectMode.get());
    }

    public void toggleReminderEditing() {
        this.isReminderEditing.set(!this.isReminderEditing.get());
    }

    public void updateAlarmState() {
        if ((new AlarmAdapter(MainApplication.getDatabaseManager().getAlarms())).getCount() == 0) {
            this.hasAlarms.set(false);
        } else {
            this.hasAlarms.set(true);
        }

    }

    public SnoozeRepository getSnoozeRepository() {
        return new SnoozeRepository(MainApplication.getDatabaseManager().getMessagesByDate());
    }

    public ReminderRepository getReminderRepository() {
        return new ReminderRepository(MainApplication.getDatabaseManager().getMemosSortedByTime());
    }
}
