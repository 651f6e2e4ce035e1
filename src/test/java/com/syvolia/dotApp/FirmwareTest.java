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

import com.syvolia.dotApp.model.dfu.DfuApi;
import com.syvolia.dotApp.model.dfu.DfuService;
import com.syvolia.dotApp.model.dfu.VersionResponse;
import com.syvolia.dotApp.utils.MainApplication;
import com.syvolia.hosts.FirmwareServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowApplication;

import java.util.Arrays;

import no.nordicsemi.android.dfu.DfuBaseService;

/** Job 16: the firmware calls reach the update-server stand-in, and an update starts DfuService for the watch. */
@RunWith(RobolectricTestRunner.class)
// The stand-in serves the JDK's own TLS, which cannot start while Conscrypt is the first provider.
@ConscryptMode(ConscryptMode.Mode.OFF)
public class FirmwareTest {

    private static final byte[] PACKAGE = {0x50, 0x4b, 3, 4, 42};
    private static FirmwareServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new FirmwareServer();
        server.addRelease("DOT-W1", "1.0.0", "10", Arrays.asList("en"), new byte[]{1});
        server.addRelease("DOT-W1", "1.1.0", "12", Arrays.asList("en", "ko"), PACKAGE);
        ServerTestSupport.pointAt("dotapp.api.url", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void checksParseAndDownloadReturnsTheFile() throws Exception {
        DfuApi api = MainApplication.getDfuClient();

        VersionResponse version = api.checkVersion("key", "DOT-W1").execute().body();
        assertEquals("1.1.0", version.getVersion());
        assertEquals("12", version.getBuild());
        assertArrayEquals(new String[]{"en", "ko"}, api.checkLanguage("1.1.0", "DOT-W1").execute().body().getLanguages());
        assertArrayEquals(PACKAGE, api.downloadFirmware("DOT-W1", "en,ko", "1.1.0").execute().body().bytes());
    }

    @Test
    public void updateStartsDfuServiceForTheWatchUntilItEnds() throws Exception {
        BluetoothDevice watch = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("C0:FF:EE:00:11:22");
        MainApplication.getInstance().setConnectedDevice(watch);
        ShadowApplication app = shadowOf(MainApplication.getInstance());

        DfuService.startUpdate("DOT-W1", "ko", "1.1.0");
        Intent started = null;
        for (int i = 0; i < 500 && started == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            // Skips the app's own WatchService start.
            for (Intent next; started == null && (next = app.getNextStartedService()) != null; ) {
                started = DfuService.class.getName().equals(next.getComponent().getClassName()) ? next : null;
            }
        }

        assertNotNull(started);
        assertEquals(watch.getAddress(), started.getStringExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS));
        assertTrue(MainApplication.getInstance().isUpdatingFirmware());

        LocalBroadcastManager.getInstance(MainApplication.getInstance()).sendBroadcastSync(
                new Intent(DfuBaseService.BROADCAST_PROGRESS)
                        .putExtra(DfuBaseService.EXTRA_DATA, DfuBaseService.PROGRESS_COMPLETED)
                        .putExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS, watch.getAddress()));
        assertFalse(MainApplication.getInstance().isUpdatingFirmware());
        assertEquals("Updated", MainApplication.getAppSettings().statusText.get());
    }
}
