/*
 * Drives the scan screen through MainActivity against Robolectric's shadow Bluetooth adapter and
 * LE scanner. Results are queued on the scanner before the screen opens, and the test follows the
 * scan through the list adapter, the action button and the scanner's live callbacks. Time moves
 * only when the main looper is idled, which is how the ten-second limit is checked. Picking a row
 * hands its device to MainApplication, and the pairing tests then play a FakeWatch's link and bond
 * through its device shadow and check which screen follows.
 */
package com.syvolia.dotApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanResult;
import android.databinding.DataBindingUtil;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.syvolia.dotApp.binding.AppInfoBindingImpl;
import com.syvolia.dotApp.binding.ConnectionBinding;
import com.syvolia.dotApp.binding.LePairingFailureActivityBinding;
import com.syvolia.dotApp.binding.ScanDeviceBinding;
import com.syvolia.dotApp.binding.SettingBinding;
import com.syvolia.dotApp.binding.TutorialBinding;
import com.syvolia.dotApp.utils.MainApplication;
import com.syvolia.dotApp.view.MainActivity;
import com.syvolia.watch.FakeWatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import java.time.Duration;
import java.util.Set;

/** The scan screen lists the watches the radio finds, once each, and scans for 10 s; a picked watch pairs. */
@RunWith(RobolectricTestRunner.class)
public class ScreenScanTest extends StoreTestBase {

    /**
     * The same default adapter the app reaches, so enabling it and queuing results on its scanner
     * shadow change what the screen sees.
     */
    private final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

    private MainActivity activity;

    /**
     * Builds and sets up MainActivity, which opens on the scan screen, and returns that screen's
     * binding; the cast fails if another screen is shown.
     */
    private ScanDeviceBinding openScanScreen() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        return (ScanDeviceBinding) shown(activity);
    }

    /**
     * Names the device on its shadow and gives the result no scan record, so the screen has only
     * the address and this name to go by; rssi fills both the signal and the timestamp argument.
     */
    private ScanResult result(String address, String name, int rssi) {
        BluetoothDevice device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        return new ScanResult(device, null, rssi, rssi);
    }

    /**
     * Inflates a fresh row view for the position, with no recycled view or parent, and reads its
     * deviceName text.
     */
    private static String row(ListAdapter list, int position) {
        return ((TextView) list.getView(position, null, null).findViewById(R.id.deviceName)).getText().toString();
    }

    @Test
    public void listsEachWatchOnceAndScansForTenSeconds() {
        shadowOf(adapter).setEnabled(true);
        ShadowBluetoothLeScanner scanner = shadowOf(adapter.getBluetoothLeScanner());
        // Four results from three addresses: 01 twice with different signal, 02 named Phone and 03
        // named DfuTarg. The list below keeps one row for 01, shows 03 as Dot Watch DFU and has no
        // row for Phone.
        scanner.addScanResult(result("00:11:22:33:44:01", "Dot Watch", -50));
        scanner.addScanResult(result("00:11:22:33:44:01", "Dot Watch", -60));
        scanner.addScanResult(result("00:11:22:33:44:02", "Phone", -40));
        scanner.addScanResult(result("00:11:22:33:44:03", "DfuTarg", -70));

        ScanDeviceBinding scan = openScanScreen();
        ListAdapter list = scan.deviceList.getAdapter();
        assertEquals(2, list.getCount());
        // The radio reports its results in no fixed order.
        assertEquals(Set.of("Dot Watch", "Dot Watch DFU"), Set.of(row(list, 0), row(list, 1)));
        // The action button stays disabled while a scan runs.
        assertFalse(scan.actionButton.isEnabled());

        // After nine seconds the scan's callback is still registered, and one more second removes
        // it and re-enables the button, so the scan ends at ten seconds and not earlier.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertEquals(1, scanner.getScanCallbacks().size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(scanner.getScanCallbacks().isEmpty());
        assertTrue(scan.actionButton.isEnabled());

        // The button starts a new scan, yet the list stays at two rows, so rescanning adds no
        // duplicate entries.
        scan.actionButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, scanner.getScanCallbacks().size());
        assertEquals(2, list.getCount());
        assertFalse(scan.actionButton.isEnabled());

        // Leaving the screen stops its scan; coming back starts one scan.
        show(activity, "CLOCK");
        assertTrue(scanner.getScanCallbacks().isEmpty());
        scan = (ScanDeviceBinding) show(activity, "LE_SCAN");
        assertEquals(1, scanner.getScanCallbacks().size());

        // Picking a row stops the scan, connects its watch and moves on to the setting screen.
        list = scan.deviceList.getAdapter();
        // The adapter's items are the BluetoothDevice objects themselves, so the picked one can be
        // compared with the connected device.
        BluetoothDevice picked = (BluetoothDevice) list.getItem(1);
        scan.deviceList.performItemClick(null, 1, 1);
        assertTrue(scanner.getScanCallbacks().isEmpty());
        assertEquals(picked, MainApplication.getInstance().getConnectedDevice());
        assertTrue(shown(activity) instanceof SettingBinding);
    }

    /**
     * Lists one FakeWatch, opens the scan screen and clicks its only row, leaving activity on
     * whatever screen the pick leads to.
     */
    private FakeWatch pickListedWatch() {
        shadowOf(adapter).setEnabled(true);
        FakeWatch watch = new FakeWatch("00:11:22:33:44:55", "Dot Watch");
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(watch.device, null, -50, 0));
        openScanScreen().deviceList.performItemClick(null, 0, 0);
        return watch;
    }

    @Test
    public void pickedWatchPairsAndTheScreensShowWhatItReports() {
        FakeWatch watch = pickListedWatch();
        SettingBinding setting = DataBindingUtil.getBinding(((ViewGroup) activity.findViewById(R.id.container)).getChildAt(0));
        // Runs main-looper tasks one at a time, at most ten, until the setting screen writes a
        // status; shown() then idles the rest, after which the tutorial screen is in front.
        for (int i = 0; i < 10 && setting.statusText.getText().length() == 0; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertEquals(activity.getString(R.string.le_setting_connected), setting.statusText.getText().toString());
        assertTrue(shown(activity) instanceof TutorialBinding);

        // the app set the watch's clock and asked what the screens show
        assertTrue(watch.written.stream().anyMatch(packet -> packet[0] == 0x20 && packet[1] == 0x30));
        AppInfoBindingImpl info = (AppInfoBindingImpl) show(activity, "WATCH_INFORMATION");
        assertEquals("3", info.firmwareVersion.getText().toString());
        assertEquals("b101", info.buildVersion.getText().toString());
        assertEquals("DW0000000001", info.serialNumber.getText().toString());
        assertEquals("Dot Watch", info.deviceModel.getText().toString());
        ConnectionBinding language = (ConnectionBinding) show(activity, "LANGUAGE");
        assertEquals("English(UEB, Grade 2) Korean(Grade 1)", language.statusText.getText().toString());
    }

    @Test
    public void linkDroppedBeforeBondingOpensTheFailureScreen() {
        FakeWatch watch = pickListedWatch();
        // The link drops with a success status before any bond is made, and that alone leads to
        // the failure screen.
        shadowOf(watch.device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED);
        assertTrue(shown(activity) instanceof LePairingFailureActivityBinding);
    }

    @Test
    public void refusedBondOpensTheFailureScreen() {
        // The bond attempt is reported as not created.
        shadowOf(pickListedWatch().device).setCreatedBond(false);
        assertTrue(shown(activity) instanceof LePairingFailureActivityBinding);
    }

    @Test
    public void bluetoothOffStartsNoScan() {
        shadowOf(adapter).setEnabled(false);
        ScanDeviceBinding scan = openScanScreen();
        // With the adapter off the view model never starts scanning and the button stays enabled.
        assertFalse(scan.getViewModel().isScanning());
        assertTrue(scan.actionButton.isEnabled());
    }
}
