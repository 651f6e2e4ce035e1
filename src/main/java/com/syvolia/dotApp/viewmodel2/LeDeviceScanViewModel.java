/*
 * Runs a Bluetooth LE scan and feeds each device it finds into a list adapter that the UI shows.
 * startScan uses the API 21 BluetoothLeScanner with LollipopScanCallback, or the older
 * BluetoothAdapter.startLeScan with leScanCallback. It also posts a StopScanTask that calls
 * stopScan after ten seconds. Both callbacks move to the UI thread before adding a device to
 * DeviceListAdapter. Every change of the scanning flag is followed by notifyChange, so bindings on
 * isScanning update.
 */
package com.syvolia.dotApp.viewmodel2;

import android.annotation.TargetApi;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.databinding.BaseObservable;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.widget.ListAdapter;

import com.syvolia.dotApp.model.ble.DeviceListAdapter;
import com.syvolia.util.DotLog;

import java.util.List;

public class LeDeviceScanViewModel extends BaseObservable {
    private static final String TAG = "Dot-LeDeviceScanVM";

    private Activity activity;

    private BluetoothAdapter bluetoothAdapter;  // Bluetooth Adapter

    private boolean scanning = false;

    private BluetoothLeScanner leScanner;

    private LollipopScanCallback scanCallback;
    private DeviceListAdapter deviceAdapter;
    private Handler scanHandler;
    private StopScanTask stopScanTask;

    /**
     * The adapter stays null when the system has no Bluetooth service, and startScan then always
     * returns early. The LE scanner can come back null while Bluetooth is off, which is why
     * startScan looks it up again.
     */
    public LeDeviceScanViewModel(Activity activity) {
        this.activity = activity;

        deviceAdapter = new DeviceListAdapter(activity);

        final BluetoothManager bluetoothManager = (BluetoothManager) activity.getSystemService(Context.BLUETOOTH_SERVICE);
        if (bluetoothManager != null) {
            bluetoothAdapter = bluetoothManager.getAdapter();
        }

        if(bluetoothAdapter != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            leScanner = bluetoothAdapter.getBluetoothLeScanner();
        }
    }

    public BluetoothDevice getDevice(int position) {
        return (BluetoothDevice) deviceAdapter.getItem(position);
    }

    /**
     * Start scanning process and set to a looper thread to stop scanning after 10 seconds.
     */
    public void startScan() {
        // Does nothing when Bluetooth is missing or off, or a scan is already running.
        if(bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
            DotLog.info("Bluetooth is disabled");
            return;
        }

        if(scanning) {
            DotLog.info("Already scanning.");
            return;
        }

        // The list is emptied on every new scan, so restartScan also drops devices found earlier.
        deviceAdapter.clear();

        /* Initialize class variables *********************************************/
        if(scanCallback == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            scanCallback = new LollipopScanCallback();
        }
        if(leScanner == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            leScanner = bluetoothAdapter.getBluetoothLeScanner();
        }

        // Start scanning process *************************************************/
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            DotLog.debug("Start scan1");
            leScanner.startScan(scanCallback);
        } else {
            DotLog.debug("Start scan2");
            bluetoothAdapter.startLeScan(leScanCallback);
        }
        scanning = true;
        notifyChange();

        // Set a looper thread to stop scanning after 10 seconds ******************/
        scanHandler = new android.os.Handler();
        stopScanTask = new StopScanTask();
        scanHandler.postDelayed(stopScanTask, 10000);
    }

    public void stopScan() {
        if(scanning) {
            if(Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                DotLog.debug("StopScan1");
                leScanner.stopScan(scanCallback);
            } else {
                DotLog.debug("StopScan2");
                bluetoothAdapter.stopLeScan(leScanCallback);
            }
            // Without this, a manual stop would leave the old task pending, and it could fire
            // during a later scan and end that scan early.
            scanHandler.removeCallbacks(stopScanTask);
            scanning = false;

            // Clearing the callback makes the next startScan create a new one, while the scanner
            // itself is kept.
            scanCallback = null;
            scanHandler = null;
            stopScanTask = null;

            notifyChange();
        } else {
            DotLog.debug(TAG, "Not Scanning");
        }
    }

    public void restartScan() {
        stopScan();
        startScan();
    }

    public boolean isScanning() {
        return scanning;
    }

    public boolean isNotScanning() {
        return !isScanning();
    }

    public BluetoothAdapter getBluetoothAdapter() {
        return bluetoothAdapter;
    }

    public ListAdapter getListAdapter() {
        return deviceAdapter;
    }

    private class StopScanTask implements Runnable {

        @Override
        public void run() {
            DotLog.info("StopScan");
            stopScan();
        }
    }

    /**
     * Used only below API 21, and kept in a field so stopLeScan receives the same instance that
     * startLeScan registered.
     */
    private BluetoothAdapter.LeScanCallback leScanCallback =
            new BluetoothAdapter.LeScanCallback() {
                @Override
                public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
                    // The adapter is changed only on the UI thread, where list adapters must be
                    // updated.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            deviceAdapter.addDevice(device);
                        }
                    });
                }
            };

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private class LollipopScanCallback extends ScanCallback {
        LollipopScanCallback() {
            Log.d(TAG, "New LeScanCallback class");
        }

        @Override
        public void onScanResult(int callbackType, final ScanResult result) {
            deliverDevice(result);
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
        }

        @Override
        public void onScanFailed(int errorCode) {
        }

        /**
         * Performs the same UI-thread hand-off as the pre-API 21 callback, with the device taken
         * from the ScanResult.
         */
        private void deliverDevice(ScanResult result) {
            final BluetoothDevice device;
            device = result.getDevice();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    deviceAdapter.addDevice(device);
                }
            });
        }
    }
}
