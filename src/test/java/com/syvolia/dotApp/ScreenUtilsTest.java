/*
 * Checks two helpers against Robolectric's shadows. DotLog's tag is Dot- plus the calling class's
 * simple name and method, and DeviceUtils reads the sticky battery broadcast and the locale and
 * 24-hour setting.
 */
package com.syvolia.dotApp;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.util.Log;

import com.syvolia.util.DeviceUtils;
import com.syvolia.util.DotLog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSettings;

import java.util.List;

/** DotLog tags its lines with the caller; DeviceUtils reads the battery and the date format. */
@RunWith(RobolectricTestRunner.class)
public class ScreenUtilsTest {

    @Test
    public void logLinesCarryTheCallersClassAndMethod() {
        ShadowLog.clear();
        DotLog.info("scan started");
        DotLog.error();
        // DotLog.error() with no message logs the calling method's name as its text, so both lines
        // land under the same tag.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Dot-ScreenUtilsTest:logLinesCarryTheCallersClassAndMethod");
        assertEquals(2, logs.size());
        assertEquals(Log.INFO, logs.get(0).type);
        assertEquals("scan started", logs.get(0).msg);
        assertEquals(Log.ERROR, logs.get(1).type);
        assertEquals("logLinesCarryTheCallersClassAndMethod", logs.get(1).msg);
    }

    @Test
    public void batteryPercentIsTruncatedFromLevelAndScale() {
        Context context = RuntimeEnvironment.getApplication();
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 2).putExtra(BatteryManager.EXTRA_SCALE, 3));
        // Level 2 of scale 3 is 66.67 percent, and the result is cut to 66, not rounded to 67.
        assertEquals(66, DeviceUtils.getBatteryLevel(context));
    }

    @Test
    public void dateFormatFollowsLanguageAndClock() {
        ShadowSettings.set24HourTimeFormat(true);
        RuntimeEnvironment.setQualifiers("ko");
        // Korean with a 24-hour clock puts the year first with HH; English with a 12-hour clock
        // puts the day first and the AM/PM marker before h.
        assertEquals("yy/MM/dd HH:mm", DeviceUtils.getDateFormat().toPattern());
        ShadowSettings.set24HourTimeFormat(false);
        RuntimeEnvironment.setQualifiers("en");
        assertEquals("dd/MM/yy a h:mm", DeviceUtils.getDateFormat().toPattern());
    }
}
