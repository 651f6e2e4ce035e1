package com.syvolia.dotApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.syvolia.dotApp.binding.ScanDeviceBinding;
import com.syvolia.dotApp.binding.SettingBinding;
import com.syvolia.dotApp.utils.MainApplication;
import com.syvolia.dotApp.view.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import java.time.Duration;
import java.util.Set;

/** Job 3: the scan screen lists the watches the radio finds, once each, and scans for 10 s. */
@RunWith(RobolectricTestRunner.class)
public class ScreenScanTest extends StoreTestBase {

    private final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

    private MainActivity activity;

    private ScanDeviceBinding openScanScreen() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        return (ScanDeviceBinding) shown(activity);
    }

    private ScanResult result(String address, String name, int rssi) {
        BluetoothDevice device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        return new ScanResult(device, null, rssi, rssi);
    }

    private static String row(ListAdapter list, int position) {
        return ((TextView) list.getView(position, null, null).findViewById(R.id.deviceName)).getText().toString();
    }

    @Test
    public void listsEachWatchOnceAndScansForTenSeconds() {
        shadowOf(adapter).setEnabled(true);
        ShadowBluetoothLeScanner scanner = shadowOf(adapter.getBluetoothLeScanner());
        scanner.addScanResult(result("00:11:22:33:44:01", "Dot Watch", -50));
        scanner.addScanResult(result("00:11:22:33:44:01", "Dot Watch", -60));
        scanner.addScanResult(result("00:11:22:33:44:02", "Phone", -40));
        scanner.addScanResult(result("00:11:22:33:44:03", "DfuTarg", -70));

        ScanDeviceBinding scan = openScanScreen();
        ListAdapter list = scan.deviceList.getAdapter();
        assertEquals(2, list.getCount());
        // The radio reports its results in no fixed order.
        assertEquals(Set.of("Dot Watch", "Dot Watch DFU"), Set.of(row(list, 0), row(list, 1)));
        assertFalse(scan.actionButton.isEnabled());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertEquals(1, scanner.getScanCallbacks().size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(scanner.getScanCallbacks().isEmpty());
        assertTrue(scan.actionButton.isEnabled());

        scan.actionButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, scanner.getScanCallbacks().size());
        assertEquals(2, list.getCount());
        assertFalse(scan.actionButton.isEnabled());

        // Picking a row connects its watch and moves on to the setting screen.
        BluetoothDevice picked = (BluetoothDevice) list.getItem(1);
        scan.deviceList.performItemClick(null, 1, 1);
        assertEquals(picked, MainApplication.getInstance().getConnectedDevice());
        assertTrue(shown(activity) instanceof SettingBinding);
    }

    @Test
    public void bluetoothOffStartsNoScan() {
        shadowOf(adapter).setEnabled(false);
        ScanDeviceBinding scan = openScanScreen();
        assertFalse(scan.getViewModel().isScanning());
        assertTrue(scan.actionButton.isEnabled());
    }
}
