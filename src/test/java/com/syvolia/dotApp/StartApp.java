/*
 * Starts local sign-in, firmware and weather servers once for the class and points the app's URL
 * properties at them. The test then enables the shadow adapter, puts a FakeWatch in scan range and
 * sets up MainActivity. It opens the screen named by the screen property, if one is given, and
 * prints the watch service and the class of the shown screen's binding.
 */
package com.syvolia.dotApp;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanResult;
import android.databinding.DataBindingUtil;
import android.view.View;
import android.view.ViewGroup;

import com.syvolia.dotApp.utils.MainApplication;
import com.syvolia.dotApp.view.MainActivity;
import com.syvolia.hosts.FirmwareServer;
import com.syvolia.hosts.SignInServer;
import com.syvolia.hosts.WeatherServer;
import com.syvolia.watch.FakeWatch;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app in its host here, Robolectric: MainApplication, then MainActivity, and prints what
 * it shows. A stand-in watch is in scan range, and the sign-in, firmware-update and weather stand-ins
 * run on this machine, where dotapp.api.url and dotapp.weather.url point. README: `mvn -q test
 * -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false`, with `-Dscreen=ALARM_LIST` (a screen
 * tag's end) to open another screen.
 */
@RunWith(RobolectricTestRunner.class)
// The stand-ins serve the JDK's own TLS, which cannot start while Conscrypt is the first provider.
@ConscryptMode(ConscryptMode.Mode.OFF)
public class StartApp {

    @BeforeClass
    public static void startServers() throws Exception {
        SignInServer api = new SignInServer();
        // the app reaches sign-in and firmware updates at one address
        FirmwareServer firmware = new FirmwareServer();
        // Requests under these two paths are passed from the sign-in server to the firmware
        // server, so both services answer at api's one base URL.
        api.share("/1.0/check/", firmware);
        api.share("/1.0/download/", firmware);
        // Runs before the test's MainApplication exists, so its clients are built with these URLs.
        ServerTestSupport.pointAt("dotapp.api.url", api.baseUrl());
        ServerTestSupport.pointAt("dotapp.weather.url", new WeatherServer().baseUrl());
    }

    @Test
    public void start() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        FakeWatch watch = new FakeWatch("00:11:22:33:44:55", "Dot Watch");
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(watch.device, null, -50, 0));

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        String screen = System.getProperty("screen");
        if (screen != null) {
            // The property is appended to the common fragment tag prefix, as StoreTestBase.show
            // does.
            activity.showFragment("dot.app.fragment.FRAGMENT_" + screen);
        }
        // Lets the fragment transaction and the service binding finish before the container's
        // first child is read.
        ShadowLooper.idleMainLooper();
        View shown = ((ViewGroup) activity.findViewById(R.id.container)).getChildAt(0);
        System.out.println("MainApplication started; watch service: " + MainApplication.getWatchService());
        System.out.println("MainActivity shows " + DataBindingUtil.getBinding(shown).getClass().getSimpleName());
    }
}
