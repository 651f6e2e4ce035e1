/*
 * Runs the whole firmware update path against a local FirmwareServer that holds two releases for
 * DOT-W1. The test sets the connected watch, model and version, then presses the update button and
 * waits until DfuService is started. It checks that the intent names the watch and points at a
 * file holding the newest release. A completed-progress broadcast then ends the update. The server
 * is started once for the class and stopped after it.
 */
package com.syvolia.dotApp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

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

/**
 * The firmware screen shows the watch's version; its button checks the update-server stand-in
 * for the model's newest release and its languages, downloads it and runs DfuService for the watch.
 */
@RunWith(RobolectricTestRunner.class)
// The stand-in serves the JDK's own TLS, which cannot start while Conscrypt is the first provider.
@ConscryptMode(ConscryptMode.Mode.OFF)
public class FirmwareTest extends StoreTestBase {

    /**
     * The payload of release 1.1.0. Finding these bytes in the file handed to DfuService proves
     * the newer of the two releases was chosen.
     */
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
    public void dfuButtonUpdatesTheWatchToTheNewestReleaseUntilTheUpdateEnds() throws Exception {
        MainApplication app = MainApplication.getInstance();
        BluetoothDevice watch = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("C0:FF:EE:00:11:22");
        app.setConnectedDevice(watch);
        // Both releases on the server are for this model, and the reported 1.0.0 is older than
        // 1.1.0.
        MainApplication.getAppSettings().modelName.set("DOT-W1");
        MainApplication.getAppSettings().firmwareVersion.set("1.0.0");

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        FirmwareUpdateBinding screen = (FirmwareUpdateBinding) show(activity, "FIRMWARE_VERSION");
        assertEquals("1.0.0", screen.versionText.getText().toString());
        screen.dfuButton.performClick();

        ShadowApplication shadowApp = shadowOf(app);
        Intent started = null;
        // The check and download finish while the test sleeps. The loop waits up to 500 rounds of
        // 20 ms, about ten seconds, and idles the main looper each round so posted callbacks run.
        for (int i = 0; i < 500 && started == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            // Skips the app's own WatchService start.
            for (Intent next; started == null && (next = shadowApp.getNextStartedService()) != null; ) {
                // Each round drains every service start recorded so far. A start of any other
                // service sets started back to null, so only a DfuService start ends both loops.
                started = DfuService.class.getName().equals(next.getComponent().getClassName()) ? next : null;
            }
        }
        assertNotNull(started);
        assertEquals(watch.getAddress(), started.getStringExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS));
        assertArrayEquals(NEWEST, Files.readAllBytes(Paths.get(started.getStringExtra(DfuBaseService.EXTRA_FILE_PATH))));
        // The app counts as updating from the DfuService start until a progress broadcast reports
        // completion.
        assertTrue(app.isUpdatingFirmware());

        // sendBroadcastSync delivers to the registered receivers before it returns, so the asserts
        // below see the result without idling.
        LocalBroadcastManager.getInstance(app).sendBroadcastSync(
                new Intent(DfuBaseService.BROADCAST_PROGRESS)
                        .putExtra(DfuBaseService.EXTRA_DATA, DfuBaseService.PROGRESS_COMPLETED)
                        .putExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS, watch.getAddress()));
        assertFalse(app.isUpdatingFirmware());
        assertEquals("Updated", MainApplication.getAppSettings().statusText.get());
    }
}
