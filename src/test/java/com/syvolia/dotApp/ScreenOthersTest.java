/*
 * Opens the app's screens through MainActivity and checks the binding each one shows, the watch
 * values some of them display, and the Add and Save buttons that move between list and edit
 * screens. A new activity is built before every test. show() replaces the current screen, so each
 * check reads the binding on screen at that moment. The watch values come from the shared
 * DeviceStatusModel, and the screens pick up its changes once the main looper is idled.
 */
package com.syvolia.dotApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvolia.dotApp.binding.*;
import com.syvolia.dotApp.model.DeviceStatusModel;
import com.syvolia.dotApp.model.notification.NotificationItem;
import com.syvolia.dotApp.utils.MainApplication;
import com.syvolia.dotApp.view.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/** Every screen opens from MainActivity with its binding; the buttons move between screens. */
@RunWith(RobolectricTestRunner.class)
public class ScreenOthersTest extends StoreTestBase {

    private MainActivity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void eachScreenShowsItsBinding() {
        // A LinkedHashMap keeps insertion order, so the screens open one after another in the
        // listed order.
        Map<String, Class<?>> screens = new LinkedHashMap<>();
        screens.put("ALARM_EDIT", AlarmEditFragmentBinding.class);
        screens.put("ALARM_LIST", AlarmListFragmentBinding.class);
        screens.put("MEMO_LIST", MemoListFragmentBinding.class);
        screens.put("MEMO_EDIT", MemoEditFragmentBinding.class);
        screens.put("SAVED_MSG_LIST", SavedMsgListFragmentBinding.class);
        screens.put("NOTIFICATION_SETTINGS", NotificationSettingsFragmentBinding.class);
        screens.put("DISPLAY_SETTINGS", SettingsBinding.class);
        screens.put("CLOCK", NotificationSwitchBinding.class);
        screens.put("WATCH_INFORMATION", AppInfoBindingImpl.class);
        screens.put("LANGUAGE", ConnectionBinding.class);
        screens.put("GRADE", GradeBinding.class);
        screens.put("FUNCTION", ButtonGroupBinding.class);
        screens.put("FIND_MY_DOT_WATCH", FindMyDotWatchBinding.class);
        screens.put("CONTACT_DOT_MATE", ContactDotMateBinding.class);
        screens.put("FIRMWARE_VERSION", FirmwareUpdateBinding.class);
        screens.put("WEATHER", WeatherSettingsBindingImpl.class);
        screens.put("CHANGE_PASSWORD", LoginFormBinding.class);
        screens.put("CHANGE_NAME", SignUpFormBinding.class);
        screens.put("LE_SCAN", ScanDeviceBinding.class);
        screens.put("LE_SETTING", SettingBinding.class);
        screens.put("LE_PAIRING_SUCCESS", TutorialBinding.class);
        for (Map.Entry<String, Class<?>> screen : screens.entrySet()) {
            // The screen key is the failure message, naming the screen whose binding class is
            // wrong.
            assertTrue(screen.getKey(), screen.getValue().isInstance(show(activity, screen.getKey())));
        }

        // The notification settings list the apps the phone can launch, this one among them.
        NotificationSettingsFragmentBinding apps = (NotificationSettingsFragmentBinding) show(activity, "NOTIFICATION_SETTINGS");
        // The first app listed is this one, compared by package name.
        NotificationItem item = (NotificationItem) apps.listviewNotificationApp.getAdapter().getItem(0);
        assertEquals(activity.getPackageName(), item.getPackageName());
    }

    @Test
    public void watchInformationAndLanguageShowTheWatchsValuesLabelled() {
        DeviceStatusModel watch = MainApplication.getAppSettings();
        // The values are set before the screen opens, so its first binding shows them.
        watch.modelName.set("DW-20");
        watch.firmwareVersion.set("1.4.2");
        watch.buildVersion.set("318");
        watch.serialNumber.set("SN0042");
        AppInfoBindingImpl info = (AppInfoBindingImpl) show(activity, "WATCH_INFORMATION");
        assertEquals("1.4.2", info.firmwareVersion.getText().toString());
        assertEquals("DW-20", info.deviceModel.getText().toString());
        assertEquals("318", info.buildVersion.getText().toString());
        assertEquals("SN0042", info.serialNumber.getText().toString());

        watch.firmwareVersion.set("1.5.0");
        // After the model changes, idling the main looper lets the binding update the text.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1.5.0", info.firmwareVersion.getText().toString());
        ViewGroup screen = (ViewGroup) info.getRoot();
        Set<String> texts = new HashSet<>();
        for (int i = 0; i < screen.getChildCount(); i++) {
            // Every direct child of this screen is cast to TextView. The labels sit among the
            // values, so the set holds both.
            texts.add(((TextView) screen.getChildAt(i)).getText().toString());
        }
        assertTrue(texts.containsAll(Set.of("Firmware version", "Serial number", "Model", "Build")));

        // the language screen shows no text until the watch names its languages
        ConnectionBinding language = (ConnectionBinding) show(activity, "LANGUAGE");
        // Empty until the languages are set, after which the two are shown joined by one space.
        assertEquals("", language.statusText.getText().toString());
        watch.firstLanguage.set("English");
        watch.secondLanguage.set("Grade 2");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("English Grade 2", language.statusText.getText().toString());
    }

    @Test
    public void listButtonsOpenTheEditScreensAndSavingReturns() {
        AlarmListFragmentBinding alarms = (AlarmListFragmentBinding) show(activity, "ALARM_LIST");
        // Counting first makes the check independent of how many alarms the store already holds.
        int count = alarms.listviewAlarm.getAdapter().getCount();
        alarms.btnAddAlarm.performClick();
        AlarmEditFragmentBinding edit = (AlarmEditFragmentBinding) shown(activity);
        // the hour and minute fields are named by their labels
        ViewGroup form = (ViewGroup) edit.getRoot();
        assertEquals("Hour", ((TextView) form.getChildAt(0)).getText().toString());
        // Children 0 and 2 are labels, and labelFor ties each one to its field.
        assertEquals(R.id.editAlarmHour, form.getChildAt(0).getLabelFor());
        assertEquals("Minute", ((TextView) form.getChildAt(2)).getText().toString());
        assertEquals(R.id.editAlarmMinute, form.getChildAt(2).getLabelFor());
        // Saving the form as it opened still adds one alarm and returns to the list.
        edit.btnSaveAlarm.performClick();
        alarms = (AlarmListFragmentBinding) shown(activity);
        assertEquals(count + 1, alarms.listviewAlarm.getAdapter().getCount());

        MemoListFragmentBinding memos = (MemoListFragmentBinding) show(activity, "MEMO_LIST");
        count = memos.listviewMemo.getAdapter().getCount();
        memos.btnAddMemo.performClick();
        MemoEditFragmentBinding memo = (MemoEditFragmentBinding) shown(activity);
        memo.editMemoContent.setText("Buy bread");
        // The same holds for memos: saving returns to a new list binding with one more row.
        memo.btnSaveMemo.performClick();
        memos = (MemoListFragmentBinding) shown(activity);
        assertEquals(count + 1, memos.listviewMemo.getAdapter().getCount());
    }
}
