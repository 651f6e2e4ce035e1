/*
 * Turns an inflated view and a layout resource id into the binding object for that layout. A
 * static SparseIntArray, filled once when the class loads, maps each supported R.layout id to a
 * small index from 1 to 58, and getDataBinder switches on that index. Inside each case, the root
 * view's tag string confirms the layout or chooses among its resource variants before one binding
 * class is constructed. Unknown layout ids give null, while a known id whose view has no tag or an
 * unexpected tag throws. The View[] overload reads the same table but constructs nothing.
 */
package com.syvolia.dotApp;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.syvolia.dotApp.binding.ActionItemBindingImpl;
import com.syvolia.dotApp.binding.AccountFragmentBinding;
import com.syvolia.dotApp.binding.AlarmEditFragmentBinding;
import com.syvolia.dotApp.binding.AlarmEditSw320FragmentBinding;
import com.syvolia.dotApp.binding.AlarmEditV21FragmentBinding;
import com.syvolia.dotApp.binding.AlarmListFragmentBinding;
import com.syvolia.dotApp.binding.AlarmRowBinding;
import com.syvolia.dotApp.binding.AlphabetsFragmentBinding;
import com.syvolia.dotApp.binding.AppInfoBindingImpl;
import com.syvolia.dotApp.binding.AutoScrollActivityBinding;
import com.syvolia.dotApp.binding.AutoScrollSpeedActivityBinding;
import com.syvolia.dotApp.binding.ButtonGroupBinding;
import com.syvolia.dotApp.binding.ButtonItemBindingImpl;
import com.syvolia.dotApp.binding.CheckingCellsActivityBinding;
import com.syvolia.dotApp.binding.ConnectionBinding;
import com.syvolia.dotApp.binding.ContactDotMateBinding;
import com.syvolia.dotApp.binding.DfuActivityBinding;
import com.syvolia.dotApp.binding.DisplayActivityBinding;
import com.syvolia.dotApp.binding.DotCrownActivityBinding;
import com.syvolia.dotApp.binding.EmailLoginActivityBinding;
import com.syvolia.dotApp.binding.FindMyDotWatchBinding;
import com.syvolia.dotApp.binding.FirmwareUpdateBinding;
import com.syvolia.dotApp.binding.GradeBinding;
import com.syvolia.dotApp.binding.GuideActivityBinding;
import com.syvolia.dotApp.binding.HomeButtonActivityBinding;
import com.syvolia.dotApp.binding.LanguageDetailFragmentBinding;
import com.syvolia.dotApp.binding.LePairingFailureActivityBinding;
import com.syvolia.dotApp.binding.LogInMainActivityBinding;
import com.syvolia.dotApp.binding.LogoActivityBinding;
import com.syvolia.dotApp.binding.LoginFormBinding;
import com.syvolia.dotApp.binding.MainActivityBinding;
import com.syvolia.dotApp.binding.MemoEditFragmentBinding;
import com.syvolia.dotApp.binding.MemoListFragmentBinding;
import com.syvolia.dotApp.binding.MyDeviceConnectedFragmentBinding;
import com.syvolia.dotApp.binding.MyWatchFragmentBinding;
import com.syvolia.dotApp.binding.NotificationAppRowBindingImpl;
import com.syvolia.dotApp.binding.NotificationSettingsFragmentBinding;
import com.syvolia.dotApp.binding.NotificationSwitchBinding;
import com.syvolia.dotApp.binding.NumberOfCellsActivityBinding;
import com.syvolia.dotApp.binding.NumbersFragmentBinding;
import com.syvolia.dotApp.binding.OutputSettingsFragmentBinding;
import com.syvolia.dotApp.binding.PlaygroundFragmentBinding;
import com.syvolia.dotApp.binding.PoliciesActivityBinding;
import com.syvolia.dotApp.binding.PrimaryLanguageFragmentBinding;
import com.syvolia.dotApp.binding.ReadMessageFragmentBinding;
import com.syvolia.dotApp.binding.ResetPasswordActivityBinding;
import com.syvolia.dotApp.binding.RuleFragmentBinding;
import com.syvolia.dotApp.binding.SavedMsgListFragmentBinding;
import com.syvolia.dotApp.binding.ScanDeviceBinding;
import com.syvolia.dotApp.binding.SelectButtonActivityBinding;
import com.syvolia.dotApp.binding.SettingBinding;
import com.syvolia.dotApp.binding.SettingsBinding;
import com.syvolia.dotApp.binding.SettingsFragmentBinding;
import com.syvolia.dotApp.binding.SignUpActivityBinding;
import com.syvolia.dotApp.binding.SignUpFormBinding;
import com.syvolia.dotApp.binding.StudyBrailleFragmentBinding;
import com.syvolia.dotApp.binding.TermsActivityBinding;
import com.syvolia.dotApp.binding.TouchSensorActivityBinding;
import com.syvolia.dotApp.binding.TutorialBinding;
import com.syvolia.dotApp.binding.WeatherSettingsBindingImpl;

/**
 * Overrides both getDataBinder forms of the library's DataBinderMapper and holds no instance
 * state. The only shared data is the static layoutIds table, which is written only in the static
 * initializer and afterwards only read. Class initialization finishes before any instance can call
 * a method, so both methods always see the complete table.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  // Maps each layout resource id to the index used in the switch below.
  private static final SparseIntArray layoutIds = new SparseIntArray(58);

  static {
    // Every index from 1 to 58 is used exactly once, matching the 58 cases in the switch; the
    // capacity given to the SparseIntArray only presizes it. Index 0 is never stored, because
    // SparseIntArray.get returns 0 for a missing key, and getDataBinder tests for 0 to mean the id
    // is not in the table. Putting the same layout id twice would keep only the later index and
    // leave the earlier case unreachable.
    layoutIds.put(com.syvolia.dotApp.R.layout.activity_dfu, 1);
    layoutIds.put(com.syvolia.dotApp.R.layout.fragment_language, 2);
    layoutIds.put(com.syvolia.dotApp.R.layout.activity_le_scan, 3);
    layoutIds.put(com.syvolia.dotApp.R.layout.saved_msg_row, 4);
    layoutIds.put(com.syvolia.dotApp.R.layout.activity_sign_up, 5);
    layoutIds.put(com.syvolia.dotApp.R.layout.fragment_notification_settings, 6);
    layoutIds.put(com.syvolia.dotApp.R.layout.fragment_memo_list, 7);
    layoutIds.put(com.syvolia.dotApp.R.layout.activity_le_pairing_failure, 8);
    layoutIds.put(com.syvolia.dotApp.R.layout.fragment_alarm_list, 9);
    layoutIds.put(com.syvolia.dotApp.R.layout.fragment_alarm_edit, 10);
    layoutIds.put(com.syvolia.dotApp.R.layout.fragment_study_braille, 11);
    layoutIds.put(com.syvolia.dotApp.R.layout.fragment_watch_information, 12);
    layoutIds.put(com.syvolia.dotApp.R.layout.fragment_numbers, 13);
    layoutIds.put(com.syvolia.dotApp.R.layout.activity_checking_cells, 14);
    layoutIds.put(com.syvolia.dotApp.R.layout.activity_main, 15);
    layoutIds.put(com.syvolia.dotApp.R.layout.activity_guide, 16);
    layoutIds.put(com.syvolia.dotApp.R.layout.fragment_output_settings, 17);
    layoutIds.put(com.syvolia.dotApp.R.layout.notification_app_row, 18);
    layoutIds.put(com.syvolia.dotApp.R.layout.fragment_weather, 19);
    layoutIds.put(com.syvolia.dotApp.R.layout.activity_auto_scroll, 20);
    layoutIds.put(com.syvolia.dotApp.R.layout.fragment_read_message, 21);
    layoutIds.put(com.syvolia.dotApp.R.layout.activity_policies, 22);
    layoutIds.put(com.syvolia.dotApp.R.layout.activity_touch_sensor, 23);
    layoutIds.put(com.syvolia.dotApp.R.layout.activity_display, 24);
    layoutIds.put(com.syvolia.dotApp.R.layout.activity_reset_password, 25);
    layoutIds.put(com.syvolia.dotApp.R.layout.fragment_settings, 26);
    layoutIds.put(com.syvolia.dotApp.R.layout.fragment_clock, 27);
    layoutIds.put(com.syvolia.dotApp.R.layout.activity_logo, 28);
    layoutIds.put(com.syvolia.dotApp.R.layout.activity_le_pairing_success, 29);
    layoutIds.put(com.syvolia.dotApp.R.layout.activity_auto_scroll_speed, 30);
    layoutIds.put(com.syvolia.dotApp.R.layout.alarm_row, 31);
    layoutIds.put(com.syvolia.dotApp.R.layout.fragment_playground, 32);
    layoutIds.put(com.syvolia.dotApp.R.layout.fragment_function, 33);
    layoutIds.put(com.syvolia.dotApp.R.layout.fragment_grade, 34);
    layoutIds.put(com.syvolia.dotApp.R.layout.fragment_find_my_dot_watch, 35);
    layoutIds.put(com.syvolia.dotApp.R.layout.memo_row, 36);
    layoutIds.put(com.syvolia.dotApp.R.layout.fragment_contact_dot_mate, 37);
    layoutIds.put(com.syvolia.dotApp.R.layout.activity_le_setting, 38);
    layoutIds.put(com.syvolia.dotApp.R.layout.fragment_my_watch, 39);
    layoutIds.put(com.syvolia.dotApp.R.layout.activity_email_login, 40);
    layoutIds.put(com.syvolia.dotApp.R.layout.fragment_memo_edit, 41);
    layoutIds.put(com.syvolia.dotApp.R.layout.fragment_primary_language, 42);
    layoutIds.put(com.syvolia.dotApp.R.layout.fragment_firmware_version, 43);
    layoutIds.put(com.syvolia.dotApp.R.layout.fragment_language_detail, 44);
    layoutIds.put(com.syvolia.dotApp.R.layout.fragment_my_device_connected, 45);
    layoutIds.put(com.syvolia.dotApp.R.layout.activity_dot_crown, 46);
    layoutIds.put(com.syvolia.dotApp.R.layout.fragment_saved_msg_list, 47);
    layoutIds.put(com.syvolia.dotApp.R.layout.activity_home_button, 48);
    layoutIds.put(com.syvolia.dotApp.R.layout.activity_number_of_cells, 49);
    layoutIds.put(com.syvolia.dotApp.R.layout.fragment_change_name, 50);
    layoutIds.put(com.syvolia.dotApp.R.layout.fragment_account, 51);
    layoutIds.put(com.syvolia.dotApp.R.layout.activity_select_button, 52);
    layoutIds.put(com.syvolia.dotApp.R.layout.fragment_change_password, 53);
    layoutIds.put(com.syvolia.dotApp.R.layout.fragment_rule, 54);
    layoutIds.put(com.syvolia.dotApp.R.layout.fragment_display_settings, 55);
    layoutIds.put(com.syvolia.dotApp.R.layout.activity_terms, 56);
    layoutIds.put(com.syvolia.dotApp.R.layout.fragment_alphabets, 57);
    // Index 58 is both the last and the highest. A new layout needs a put here with an unused
    // positive index and a case with that same index in the switch. A put without a case falls out
    // of the switch to return null. A case without a put can never be reached.
    layoutIds.put(com.syvolia.dotApp.R.layout.activity_log_in_main, 58);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // Converts the resource id into the switch index. For an id that was never put, get yields 0,
    // and the method reaches the final return null without reading the view at all.
    int localizedLayoutId = layoutIds.get(layoutId);
    // Only positive indices are stored, so this one test separates known layouts from every other
    // id. The tag is read only after this point, so an unknown layout never requires a tagged
    // view.
    if(localizedLayoutId > 0) {
      // Variants of one layout name share a single case, so the root tag is the only thing that
      // tells them apart. It is read once here and reused by every comparison in the chosen case.
      final Object tag = view.getTag();
      // A known layout whose root has no tag cannot be matched to any variant. It fails at once
      // with a RuntimeException rather than returning null, which keeps null for ids that are not
      // in the table.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case compares the tag with a literal of the form "layout/<name>_0", returns the
      // matching binding on success and otherwise throws IllegalArgumentException. Because equals
      // is called on the literal, a tag that is not a String, or a String with other text,
      // compares false and leads to the exception. The tag cannot cause a NullPointerException
      // here, since null was rejected above.
      switch(localizedLayoutId) {
        case  1: {
          // Example: for layoutId equal to R.layout.activity_dfu, get returns 1, so control lands
          // here. A root tagged "layout/activity_dfu_0" produces a DfuActivityBinding built from
          // that view and the given bindingComponent.
          if ("layout/activity_dfu_0".equals(tag)) {
            return new DfuActivityBinding(bindingComponent, view);
          }
          // Reached for a known layout whose tag differs from the accepted string. The message
          // names the layout and appends the received tag through string concatenation, so a tag
          // that is not a String is shown through its toString.
          throw new IllegalArgumentException("The tag for activity_dfu is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/fragment_language_0".equals(tag)) {
            // Only this case decides which class is constructed, and that class need not share the
            // layout's name, as with fragment_language here. To make a layout use a different
            // binding, edit this return.
            return new ConnectionBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_language is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/activity_le_scan_0".equals(tag)) {
            return new ScanDeviceBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_le_scan is invalid. Received: " + tag);
        }
        case  4: {
          // Row layouts such as saved_msg_row pass through the same tag check as whole screens. A
          // row root with no tag has already thrown at the null test and never reaches this
          // comparison.
          if ("layout/saved_msg_row_0".equals(tag)) {
            return new ActionItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for saved_msg_row is invalid. Received: " + tag);
        }
        case  5: {
          if ("layout/activity_sign_up_0".equals(tag)) {
            return new SignUpActivityBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_sign_up is invalid. Received: " + tag);
        }
        case  6: {
          if ("layout/fragment_notification_settings_0".equals(tag)) {
            return new NotificationSettingsFragmentBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_notification_settings is invalid. Received: " + tag);
        }
        case  7: {
          if ("layout/fragment_memo_list_0".equals(tag)) {
            return new MemoListFragmentBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_memo_list is invalid. Received: " + tag);
        }
        case  8: {
          if ("layout/activity_le_pairing_failure_0".equals(tag)) {
            return new LePairingFailureActivityBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_le_pairing_failure is invalid. Received: " + tag);
        }
        case  9: {
          if ("layout/fragment_alarm_list_0".equals(tag)) {
            return new AlarmListFragmentBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_alarm_list is invalid. Received: " + tag);
        }
        // fragment_alarm_edit exists in three resource directories: layout-v21, layout and
        // layout-sw320dp. The Android resource system chooses the file at inflation time, and the
        // root tag records which file was chosen, so the comparisons below select the binding
        // class for that file. The three strings are distinct, so at most one test succeeds, and
        // the order of the checks does not change the result.
        case  10: {
          if ("layout-v21/fragment_alarm_edit_0".equals(tag)) {
            return new AlarmEditV21FragmentBinding(bindingComponent, view);
          }
          if ("layout/fragment_alarm_edit_0".equals(tag)) {
            return new AlarmEditFragmentBinding(bindingComponent, view);
          }
          // Example: a view inflated from the sw320dp file carries
          // "layout-sw320dp/fragment_alarm_edit_0". It fails the v21 and default comparisons,
          // reaches this return, and yields an AlarmEditSw320FragmentBinding.
          if ("layout-sw320dp/fragment_alarm_edit_0".equals(tag)) {
            return new AlarmEditSw320FragmentBinding(bindingComponent, view);
          }
          // Reached only when the tag matches none of the three variant strings, for example when
          // a view inflated from another layout is passed with this layout's id.
          throw new IllegalArgumentException("The tag for fragment_alarm_edit is invalid. Received: " + tag);
        }
        case  11: {
          if ("layout/fragment_study_braille_0".equals(tag)) {
            return new StudyBrailleFragmentBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_study_braille is invalid. Received: " + tag);
        }
        case  12: {
          if ("layout/fragment_watch_information_0".equals(tag)) {
            return new AppInfoBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_watch_information is invalid. Received: " + tag);
        }
        case  13: {
          if ("layout/fragment_numbers_0".equals(tag)) {
            return new NumbersFragmentBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_numbers is invalid. Received: " + tag);
        }
        case  14: {
          if ("layout/activity_checking_cells_0".equals(tag)) {
            return new CheckingCellsActivityBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_checking_cells is invalid. Received: " + tag);
        }
        case  15: {
          if ("layout/activity_main_0".equals(tag)) {
            return new MainActivityBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  16: {
          if ("layout/activity_guide_0".equals(tag)) {
            return new GuideActivityBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_guide is invalid. Received: " + tag);
        }
        case  17: {
          if ("layout/fragment_output_settings_0".equals(tag)) {
            return new OutputSettingsFragmentBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_output_settings is invalid. Received: " + tag);
        }
        case  18: {
          // Each single-variant case accepts only the plain "layout/" prefix. A view inflated from
          // a qualified copy of this layout would carry a different prefix, fail this comparison
          // and throw.
          if ("layout/notification_app_row_0".equals(tag)) {
            return new NotificationAppRowBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for notification_app_row is invalid. Received: " + tag);
        }
        case  19: {
          if ("layout/fragment_weather_0".equals(tag)) {
            return new WeatherSettingsBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_weather is invalid. Received: " + tag);
        }
        case  20: {
          if ("layout/activity_auto_scroll_0".equals(tag)) {
            return new AutoScrollActivityBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_auto_scroll is invalid. Received: " + tag);
        }
        case  21: {
          if ("layout/fragment_read_message_0".equals(tag)) {
            return new ReadMessageFragmentBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_read_message is invalid. Received: " + tag);
        }
        case  22: {
          if ("layout/activity_policies_0".equals(tag)) {
            return new PoliciesActivityBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_policies is invalid. Received: " + tag);
        }
        case  23: {
          if ("layout/activity_touch_sensor_0".equals(tag)) {
            return new TouchSensorActivityBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_touch_sensor is invalid. Received: " + tag);
        }
        case  24: {
          if ("layout/activity_display_0".equals(tag)) {
            return new DisplayActivityBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_display is invalid. Received: " + tag);
        }
        case  25: {
          if ("layout/activity_reset_password_0".equals(tag)) {
            return new ResetPasswordActivityBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_reset_password is invalid. Received: " + tag);
        }
        case  26: {
          if ("layout/fragment_settings_0".equals(tag)) {
            return new SettingsFragmentBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_settings is invalid. Received: " + tag);
        }
        case  27: {
          if ("layout/fragment_clock_0".equals(tag)) {
            // Example: R.layout.fragment_clock maps to index 27 in the table, and a root tagged
            // "layout/fragment_clock_0" yields a NotificationSwitchBinding.
            return new NotificationSwitchBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_clock is invalid. Received: " + tag);
        }
        case  28: {
          if ("layout/activity_logo_0".equals(tag)) {
            return new LogoActivityBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_logo is invalid. Received: " + tag);
        }
        case  29: {
          if ("layout/activity_le_pairing_success_0".equals(tag)) {
            // Example: R.layout.activity_le_pairing_success maps to index 29, and a matching root
            // tag "layout/activity_le_pairing_success_0" yields a TutorialBinding. Any other tag
            // for this id throws below.
            return new TutorialBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_le_pairing_success is invalid. Received: " + tag);
        }
        case  30: {
          if ("layout/activity_auto_scroll_speed_0".equals(tag)) {
            return new AutoScrollSpeedActivityBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_auto_scroll_speed is invalid. Received: " + tag);
        }
        case  31: {
          if ("layout/alarm_row_0".equals(tag)) {
            return new AlarmRowBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for alarm_row is invalid. Received: " + tag);
        }
        case  32: {
          if ("layout/fragment_playground_0".equals(tag)) {
            return new PlaygroundFragmentBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_playground is invalid. Received: " + tag);
        }
        case  33: {
          if ("layout/fragment_function_0".equals(tag)) {
            return new ButtonGroupBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_function is invalid. Received: " + tag);
        }
        case  34: {
          if ("layout/fragment_grade_0".equals(tag)) {
            return new GradeBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_grade is invalid. Received: " + tag);
        }
        case  35: {
          if ("layout/fragment_find_my_dot_watch_0".equals(tag)) {
            return new FindMyDotWatchBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_find_my_dot_watch is invalid. Received: " + tag);
        }
        case  36: {
          if ("layout/memo_row_0".equals(tag)) {
            return new ButtonItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for memo_row is invalid. Received: " + tag);
        }
        case  37: {
          if ("layout/fragment_contact_dot_mate_0".equals(tag)) {
            return new ContactDotMateBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_contact_dot_mate is invalid. Received: " + tag);
        }
        case  38: {
          if ("layout/activity_le_setting_0".equals(tag)) {
            return new SettingBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_le_setting is invalid. Received: " + tag);
        }
        case  39: {
          if ("layout/fragment_my_watch_0".equals(tag)) {
            return new MyWatchFragmentBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_my_watch is invalid. Received: " + tag);
        }
        case  40: {
          if ("layout/activity_email_login_0".equals(tag)) {
            return new EmailLoginActivityBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_email_login is invalid. Received: " + tag);
        }
        case  41: {
          if ("layout/fragment_memo_edit_0".equals(tag)) {
            return new MemoEditFragmentBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_memo_edit is invalid. Received: " + tag);
        }
        case  42: {
          if ("layout/fragment_primary_language_0".equals(tag)) {
            return new PrimaryLanguageFragmentBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_primary_language is invalid. Received: " + tag);
        }
        case  43: {
          if ("layout/fragment_firmware_version_0".equals(tag)) {
            return new FirmwareUpdateBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_firmware_version is invalid. Received: " + tag);
        }
        case  44: {
          if ("layout/fragment_language_detail_0".equals(tag)) {
            return new LanguageDetailFragmentBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_language_detail is invalid. Received: " + tag);
        }
        case  45: {
          if ("layout/fragment_my_device_connected_0".equals(tag)) {
            return new MyDeviceConnectedFragmentBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_my_device_connected is invalid. Received: " + tag);
        }
        case  46: {
          if ("layout/activity_dot_crown_0".equals(tag)) {
            return new DotCrownActivityBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_dot_crown is invalid. Received: " + tag);
        }
        case  47: {
          if ("layout/fragment_saved_msg_list_0".equals(tag)) {
            return new SavedMsgListFragmentBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_saved_msg_list is invalid. Received: " + tag);
        }
        case  48: {
          if ("layout/activity_home_button_0".equals(tag)) {
            return new HomeButtonActivityBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_home_button is invalid. Received: " + tag);
        }
        case  49: {
          if ("layout/activity_number_of_cells_0".equals(tag)) {
            return new NumberOfCellsActivityBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_number_of_cells is invalid. Received: " + tag);
        }
        case  50: {
          if ("layout/fragment_change_name_0".equals(tag)) {
            return new SignUpFormBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_change_name is invalid. Received: " + tag);
        }
        case  51: {
          if ("layout/fragment_account_0".equals(tag)) {
            return new AccountFragmentBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_account is invalid. Received: " + tag);
        }
        case  52: {
          if ("layout/activity_select_button_0".equals(tag)) {
            return new SelectButtonActivityBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_select_button is invalid. Received: " + tag);
        }
        case  53: {
          if ("layout/fragment_change_password_0".equals(tag)) {
            return new LoginFormBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_change_password is invalid. Received: " + tag);
        }
        case  54: {
          if ("layout/fragment_rule_0".equals(tag)) {
            return new RuleFragmentBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_rule is invalid. Received: " + tag);
        }
        case  55: {
          if ("layout/fragment_display_settings_0".equals(tag)) {
            return new SettingsBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_display_settings is invalid. Received: " + tag);
        }
        case  56: {
          if ("layout/activity_terms_0".equals(tag)) {
            return new TermsActivityBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_terms is invalid. Received: " + tag);
        }
        case  57: {
          if ("layout/fragment_alphabets_0".equals(tag)) {
            return new AlphabetsFragmentBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_alphabets is invalid. Received: " + tag);
        }
        // This is the last case. The switch has no default branch, so an index without a case
        // leaves the switch and reaches the final return null.
        case  58: {
          if ("layout/activity_log_in_main_0".equals(tag)) {
            return new LogInMainActivityBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_log_in_main is invalid. Received: " + tag);
        }
      }
    }
    // Reached when the layout id was absent from the table, so get returned 0, or when its index
    // has no case. Every existing case either returns or throws, so a known index with a case
    // never gets here.
    return null;
  }

  // No layout binds to multiple root views; this only validates the first view's tag.
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // A null or empty array gives null before the table is read, so the views[0] access below is
    // always within bounds.
    if(views == null || views.length == 0) {
      return null;
    }
    // Uses the same table lookup as the single-view method, so exactly the same ids count as known
    // here.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first element's tag is read; the remaining entries of the array are never
      // examined.
      final Object tag = views[0].getTag();
      if(tag == null) {
        // Follows the single-view rule: a known layout whose first root has no tag throws instead
        // of returning.
        throw new RuntimeException("view must have a tag");
      }
    }
    // Every path that does not throw ends here with null, including a known layout whose first
    // view has a tag; this overload never constructs a binding object.
    return null;
  }
}
