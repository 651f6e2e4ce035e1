package com.syvolia.dotApp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Looper;
import android.view.ViewGroup;

import com.syvolia.dotApp.binding.FirmwareUpdateBinding;
import com.syvolia.dotApp.model.dfu.DfuService;
import com.syvolia.dotApp.utils.MainApplication;
import com.syvolia.dotApp.view.MainActivity;
import com.syvolia.hosts.FirmwareServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowApplication;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import no.nordicsemi.android.dfu.DfuBaseService;

/** Job 16 from the firmware screen: its button updates the watch to its model's newest release. */
@RunWith(RobolectricTestRunner.class)
// The stand-in serves the JDK's own TLS, which cannot start while Conscrypt is the first provider.
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ScreenFirmwareTest {

    private static final byte[] NEWEST = {0x50, 0x4b, 3, 4, 7};
    private static FirmwareServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new FirmwareServer();
        server.addRelease("DOT-W1", "1.0.0", "10", Arrays.asList("en"), new byte[]{1});
        server.addRelease("DOT-W1", "1.1.0", "12", Arrays.asList("en", "ko"), NEWEST);
        ServerTestSupport.pointAt("dotapp.api.url", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void dfuButtonUpdatesTheWatchToTheNewestRelease() throws Exception {
        MainApplication app = MainApplication.getInstance();
        BluetoothDevice watch = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("C0:FF:EE:00:11:22");
        app.setConnectedDevice(watch);
        MainApplication.getAppSettings().modelName.set("DOT-W1");

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.showFragment("dot.app.fragment.FRAGMENT_FIRMWARE_VERSION");
        ViewGroup container = activity.findViewById(R.id.container);
        ((FirmwareUpdateBinding) DataBindingUtil.getBinding(container.getChildAt(0))).dfuButton.performClick();

        ShadowApplication shadowApp = shadowOf(app);
        Intent started = null;
        for (int i = 0; i < 500 && started == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            for (Intent next; started == null && (next = shadowApp.getNextStartedService()) != null; ) {
                started = DfuService.class.getName().equals(next.getComponent().getClassName()) ? next : null;
            }
        }
        assertNotNull(started);
        assertEquals(watch.getAddress(), started.getStringExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS));
        assertArrayEquals(NEWEST, Files.readAllBytes(Paths.get(started.getStringExtra(DfuBaseService.EXTRA_FILE_PATH))));
    }
}
