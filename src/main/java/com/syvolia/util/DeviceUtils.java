/*
 * Reads device state: the current battery percentage from the sticky battery broadcast, and a
 * date-time pattern chosen from the app's locale language and the system 24-hour setting.
 */
package com.syvolia.util;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.text.format.DateFormat;

import com.syvolia.dotApp.utils.MainApplication;

import java.text.SimpleDateFormat;

/**
 * 디바이스 Info 제어 유틸
 */

public class DeviceUtils {

    public static int getBatteryLevel(Context context) {
        // Registering a null receiver for the sticky ACTION_BATTERY_CHANGED returns the last
        // broadcast without subscribing to later ones.
        Intent batteryIntent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int level = batteryIntent != null ? batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) : -1;
        int scale = batteryIntent != null ? batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1) : -1;

        // Example: level 45 of scale 100 gives 45; with no intent both are -1, so the ratio is 1
        // and the result is 100.
        return (int) (((float) level / (float) scale) * 100.0f);
    }

    public static SimpleDateFormat getDateFormat() {
        String languageCode = MainApplication.getInstance().getResources().getConfiguration().locale.getLanguage();
        boolean is24Hour = android.text.format.DateFormat.is24HourFormat(MainApplication.getInstance());
        // Korean puts the year first; English and every other language use day/month/year, and the
        // 12-hour variants add an AM/PM marker before the hour.
        if (is24Hour) {
            switch (languageCode) {
                case "en":
                    return new SimpleDateFormat("dd/MM/yy HH:mm");
                case "ko":
                    return new SimpleDateFormat("yy/MM/dd HH:mm");
                default:
                    return new SimpleDateFormat("dd/MM/yy HH:mm");
            }
        } else {
            switch (languageCode) {
                case "en":
                    return new SimpleDateFormat("dd/MM/yy a h:mm");
                case "ko":
                    return new SimpleDateFormat("yy/MM/dd a h:mm");
                default:
                    return new SimpleDateFormat("dd/MM/yy a h:mm");
            }
        }
    }



}
