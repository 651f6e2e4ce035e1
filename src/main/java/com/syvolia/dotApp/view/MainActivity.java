/*
 * Hosts every screen as a ScreenFragment inside R.id.container. A screen tag is the fixed prefix
 * followed by a screen name. layoutOf turns the name into a layout resource, and showFragment
 * swaps the container's content for a fragment built on that layout, keeping the tag so the
 * fragment manager can find it later. On first launch the LE_SCAN screen is shown.
 */
package com.syvolia.dotApp.view;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.syvolia.dotApp.R;

/**
 * The app's one activity. It shows activity_main and puts each screen, a ScreenFragment chosen by
 * its tag, into the container.
 */
public class MainActivity extends FragmentActivity {
    /**
     * Every tag passed to showFragment must begin with this prefix, because layoutOf strips
     * exactly this many characters.
     */
    private static final String PREFIX = "dot.app.fragment.FRAGMENT_";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DataBindingUtil.setContentView(this, R.layout.activity_main);
        // Only on a fresh start: after recreation the fragment manager restores the screen that
        // was showing.
        if (savedInstanceState == null) {
            showFragment(PREFIX + "LE_SCAN");
        }
    }

    public void showFragment(String tag) {
        // commitNow runs the replace synchronously and adds no back stack entry, so Back does not
        // return to the previous screen.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, ScreenFragment.newInstance(layoutOf(tag)), tag)
                .commitNow();
    }

    private static int layoutOf(String tag) {
        // Example: "dot.app.fragment.FRAGMENT_CLOCK" loses its 26-character prefix and leaves
        // "CLOCK", which gives fragment_clock. A tag shorter than the prefix throws
        // StringIndexOutOfBoundsException. Only the length is used, so the prefix text itself is
        // never checked.
        switch (tag.substring(PREFIX.length())) {
            case "ALARM_EDIT": return R.layout.fragment_alarm_edit;
            case "ALARM_LIST": return R.layout.fragment_alarm_list;
            case "MEMO_LIST": return R.layout.fragment_memo_list;
            case "MEMO_EDIT": return R.layout.fragment_memo_edit;
            case "SAVED_MSG_LIST": return R.layout.fragment_saved_msg_list;
            case "NOTIFICATION_SETTINGS": return R.layout.fragment_notification_settings;
            case "DISPLAY_SETTINGS": return R.layout.fragment_display_settings;
            case "CLOCK": return R.layout.fragment_clock;
            case "WATCH_INFORMATION": return R.layout.fragment_watch_information;
            case "LANGUAGE": return R.layout.fragment_language;
            case "GRADE": return R.layout.fragment_grade;
            case "FUNCTION": return R.layout.fragment_function;
            case "FIND_MY_DOT_WATCH": return R.layout.fragment_find_my_dot_watch;
            case "CONTACT_DOT_MATE": return R.layout.fragment_contact_dot_mate;
            case "FIRMWARE_VERSION": return R.layout.fragment_firmware_version;
            case "WEATHER": return R.layout.fragment_weather;
            case "CHANGE_PASSWORD": return R.layout.fragment_change_password;
            case "CHANGE_NAME": return R.layout.fragment_change_name;
            case "LE_SCAN": return R.layout.activity_le_scan;
            case "LE_SETTING": return R.layout.activity_le_setting;
            case "LE_PAIRING_SUCCESS": return R.layout.activity_le_pairing_success;
            case "LE_PAIRING_FAILURE": return R.layout.activity_le_pairing_failure;
            // Thrown while the transaction is still being built, before commitNow, so the screen
            // already showing stays in place.
            default: throw new IllegalArgumentException("Unknown screen " + tag);
        }
    }
}
