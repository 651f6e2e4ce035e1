/*
 * Checks start-up in order. MainApplication has built its static managers and has sent
 * WatchService both a bind and a start. Once MainActivity is set up and the main looper idled, the
 * connection has delivered the WatchService and the container holds the scan screen.
 */
package com.syvolia.dotApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Looper;
import android.view.ViewGroup;

import com.syvolia.dotApp.binding.MainActivityBinding;
import com.syvolia.dotApp.binding.ScanDeviceBinding;
import com.syvolia.dotApp.model.ble.WatchService;
import com.syvolia.dotApp.utils.MainApplication;
import com.syvolia.dotApp.view.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;

/** The app starts its managers and the watch service, and MainActivity shows the scan screen. */
@RunWith(RobolectricTestRunner.class)
public class ScreenStartTest {

    @Test
    public void startCreatesManagersBindsWatchServiceAndShowsScanScreen() {
        MainApplication app = MainApplication.getInstance();
        assertNotNull(MainApplication.getDatabaseManager());
        assertNotNull(MainApplication.getLoginClient());
        assertNotNull(MainApplication.getDfuClient());
        assertNotNull(MainApplication.getAppSettings());
        assertNotNull(MainApplication.getSettings());
        assertNotNull(MainApplication.getServiceManager());
        assertNotNull(MainApplication.getLocationTracker());

        // Robolectric records the bind and the start of a service alike.
        ShadowApplication shadowApp = shadowOf(app);
        // Drains every recorded service intent and counts those aimed at WatchService; two means
        // both the bind and the start went out, one each.
        int watchServiceIntents = 0;
        for (Intent i; (i = shadowApp.getNextStartedService()) != null; ) {
            if (WatchService.class.getName().equals(i.getComponent().getClassName())) watchServiceIntents++;
        }
        assertEquals(2, watchServiceIntents);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The service connection is delivered through the main looper, so getWatchService is only
        // checked after idling it.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(MainApplication.getWatchService());

        ViewGroup container = activity.findViewById(R.id.container);
        // The activity's own layout is bound at the container, and the screen it shows is the
        // container's first child.
        assertTrue(DataBindingUtil.getBinding(container) instanceof MainActivityBinding);
        assertTrue(DataBindingUtil.getBinding(container.getChildAt(0)) instanceof ScanDeviceBinding);
    }
}
