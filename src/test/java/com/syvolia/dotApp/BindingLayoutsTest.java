/*
 * Checks the data-binding mapping against the app's layouts. Every listed layout must inflate
 * through DataBindingUtil to the binding class named next to it, and that binding must be the one
 * attached to its root view. fragment_alarm_edit is also checked another way: it is inflated with
 * a plain LayoutInflater, its root tag is overwritten, and DataBinderMapper is asked directly,
 * because the tag alone picks among that layout's folder variants. The second test covers the
 * mapper's refusals: a layout with no binding, a tag from another layout, a view with no tag, and
 * an empty view array. Layout ids and class names are resolved by reflection from the strings.
 */
package com.syvolia.dotApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.syvolia.dotApp.view.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Each registered layout inflates to its mapped binding class; tags are checked as coded. */
@RunWith(RobolectricTestRunner.class)
public class BindingLayoutsTest {

    /** Layout name, then the binding class the mapper names for it (fragment_alarm_edit: its folders' base). */
    private static final String[] LAYOUTS = (
            "activity_dfu DfuActivityBinding fragment_language ConnectionBinding activity_le_scan ScanDeviceBinding "
            + "saved_msg_row ActionItemBindingImpl activity_sign_up SignUpActivityBinding "
            + "fragment_notification_settings NotificationSettingsFragmentBinding fragment_memo_list MemoListFragmentBinding "
            + "activity_le_pairing_failure LePairingFailureActivityBinding fragment_alarm_list AlarmListFragmentBinding "
            + "fragment_alarm_edit AlarmEditFragmentBinding "
            + "fragment_study_braille StudyBrailleFragmentBinding fragment_watch_information AppInfoBindingImpl "
            + "fragment_numbers NumbersFragmentBinding activity_checking_cells CheckingCellsActivityBinding "
            + "activity_main MainActivityBinding activity_guide GuideActivityBinding "
            + "fragment_output_settings OutputSettingsFragmentBinding notification_app_row NotificationAppRowBindingImpl "
            + "fragment_weather WeatherSettingsBindingImpl activity_auto_scroll AutoScrollActivityBinding "
            + "fragment_read_message ReadMessageFragmentBinding activity_policies PoliciesActivityBinding "
            + "activity_touch_sensor TouchSensorActivityBinding activity_display DisplayActivityBinding "
            + "activity_reset_password ResetPasswordActivityBinding fragment_settings SettingsFragmentBinding "
            + "fragment_clock NotificationSwitchBinding activity_logo LogoActivityBinding "
            + "activity_le_pairing_success TutorialBinding activity_auto_scroll_speed AutoScrollSpeedActivityBinding "
            + "alarm_row AlarmRowBinding fragment_playground PlaygroundFragmentBinding fragment_function ButtonGroupBinding "
            + "fragment_grade GradeBinding fragment_find_my_dot_watch FindMyDotWatchBinding memo_row ButtonItemBindingImpl "
            + "fragment_contact_dot_mate ContactDotMateBinding activity_le_setting SettingBinding "
            + "fragment_my_watch MyWatchFragmentBinding activity_email_login EmailLoginActivityBinding "
            + "fragment_memo_edit MemoEditFragmentBinding fragment_primary_language PrimaryLanguageFragmentBinding "
            + "fragment_firmware_version FirmwareUpdateBinding fragment_language_detail LanguageDetailFragmentBinding "
            + "fragment_my_device_connected MyDeviceConnectedFragmentBinding activity_dot_crown DotCrownActivityBinding "
            + "fragment_saved_msg_list SavedMsgListFragmentBinding activity_home_button HomeButtonActivityBinding "
            + "activity_number_of_cells NumberOfCellsActivityBinding fragment_change_name SignUpFormBinding "
            + "fragment_account AccountFragmentBinding activity_select_button SelectButtonActivityBinding "
            + "fragment_change_password LoginFormBinding fragment_rule RuleFragmentBinding "
            + "fragment_display_settings SettingsBinding activity_terms TermsActivityBinding "
            + "fragment_alphabets AlphabetsFragmentBinding activity_log_in_main LogInMainActivityBinding").split(" ");

    /** fragment_alarm_edit: each folder's tag picks its own class. */
    private static final String[] ALARM_EDIT_TAGS = {"layout/fragment_alarm_edit_0", "AlarmEditFragmentBinding",
            "layout-v21/fragment_alarm_edit_0", "AlarmEditV21FragmentBinding",
            "layout-sw320dp/fragment_alarm_edit_0", "AlarmEditSw320FragmentBinding"};

    /**
     * JUnit makes a fresh instance for each test method, so every test gets its own activity,
     * inflater and parent.
     */
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    private final LayoutInflater inflater = LayoutInflater.from(activity);
    /**
     * The parent only supplies layout parameters. Every inflate passes attachToRoot false, so it
     * never holds children.
     */
    private final FrameLayout parent = new FrameLayout(activity);

    @Test
    public void eachRegisteredLayoutInflatesToItsBinding() throws Exception {
        // 116 strings make 58 layout and class pairs, and the loop reads i and i + 1 as one pair.
        // Adding or removing an entry must change this count too.
        assertEquals(116, LAYOUTS.length);
        for (int i = 0; i < LAYOUTS.length; i += 2) {
            ViewDataBinding binding = DataBindingUtil.inflate(inflater, layout(LAYOUTS[i]), parent, false);
            // The layout name is the failure message, naming the layout whose binding class is
            // wrong.
            assertTrue(LAYOUTS[i], bindingClass(LAYOUTS[i + 1]).isInstance(binding));
            // getBinding on the root returns the same binding, showing that the inflated view is
            // tied back to it.
            assertEquals(binding, DataBindingUtil.getBinding(binding.getRoot()));
        }
        DataBinderMapper mapper = new DataBinderMapper();
        for (int i = 0; i < ALARM_EDIT_TAGS.length; i += 2) {
            // Inflated without DataBindingUtil, the root carries its layout file's tag. setTag
            // replaces it so the mapper sees each folder's tag in turn; for example,
            // "layout-v21/fragment_alarm_edit_0" gives AlarmEditV21FragmentBinding.
            View root = inflater.inflate(R.layout.fragment_alarm_edit, parent, false);
            root.setTag(ALARM_EDIT_TAGS[i]);
            assertEquals(bindingClass(ALARM_EDIT_TAGS[i + 1]),
                    mapper.getDataBinder(null, root, R.layout.fragment_alarm_edit).getClass());
        }
    }

    @Test
    public void unknownLayoutGivesNullAndBadTagsThrow() {
        // No binding is registered for scan_device_list, so inflate returns null rather than
        // throwing.
        assertNull(DataBindingUtil.inflate(inflater, R.layout.scan_device_list, parent, false));

        DataBinderMapper mapper = new DataBinderMapper();
        // alarm_row's root keeps its own tag, "layout/alarm_row_0". Asking for fragment_alarm_edit
        // with it throws, and the message quotes the tag received.
        View alarmRow = inflater.inflate(R.layout.alarm_row, parent, false);
        IllegalArgumentException wrongTag = assertThrows(IllegalArgumentException.class,
                () -> mapper.getDataBinder(null, alarmRow, R.layout.fragment_alarm_edit));
        assertEquals("The tag for fragment_alarm_edit is invalid. Received: layout/alarm_row_0", wrongTag.getMessage());

        View untagged = new View(activity);
        RuntimeException noTag = assertThrows(RuntimeException.class,
                () -> mapper.getDataBinder(null, untagged, R.layout.activity_dfu));
        // The class is compared exactly, so a subclass such as IllegalArgumentException would fail
        // here. Only a plain RuntimeException for the missing tag passes.
        assertEquals(RuntimeException.class, noTag.getClass());
        // Called with an empty array of views, the array overload returns null.
        assertNull(mapper.getDataBinder(null, new View[0], R.layout.activity_dfu));
    }

    private static int layout(String name) throws Exception {
        // Reads the static int field of R.layout with that name. An unknown name throws
        // NoSuchFieldException and fails the test.
        return R.layout.class.getField(name).getInt(null);
    }

    private static Class<?> bindingClass(String name) throws ClassNotFoundException {
        // Every binding class is looked up in the binding package by its simple name. A wrong name
        // throws ClassNotFoundException.
        return Class.forName("com.syvolia.dotApp.binding." + name);
    }
}
