/*
 * Runs in the foreground and drives the watch connection through broadcasts sent within the app.
 * onCreate posts the required notification, registers the receiver, creates the GATT callback and
 * reconnects to the saved address. Commands are kept as byte arrays in a FIFO queue. sendCommand
 * queues one and broadcasts ACTION_NEW_COMMAND, and the queued bytes are handed out one at a time
 * through pollCommand. The receiver moves the link forward: on connect it starts service
 * discovery, on discovery it queues the start-up commands, and on each finished or failed packet
 * it asks for the next command while any remain.
 */
package com.syvolia.dotApp.model.ble;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.IBinder;
import android.os.VibrationEffect;
import android.os.Vibrator;

import com.syvolia.dotApp.model.command.CmdGetFirmwareVersion;
import com.syvolia.dotApp.model.command.CmdGetLanguage;
import com.syvolia.dotApp.model.command.CmdGetSerialNumber;
import com.syvolia.dotApp.model.command.CmdSetTime;
import com.syvolia.dotApp.model.command.Command;
import com.syvolia.dotApp.model.savedmessage.ActionModel;
import com.syvolia.dotApp.utils.MainApplication;
import com.syvolia.util.DotLog;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Foreground service that holds the link to the watch and the queue of commands sent to it.
 */
public class WatchService extends Service {

    public static final int NOTIFICATION_ID = 101;
    private static final String CHANNEL_ID = "watch";

    private final IBinder binder = new LocalBinder();
    /**
     * Holds the bytes from getData() taken at enqueue time; the Command object itself is not kept.
     * poll returns null once the queue is empty.
     */
    private final ConcurrentLinkedQueue<byte[]> commandQueue = new ConcurrentLinkedQueue<>();
    private DotWatchGattCallback gattCallback;
    private BluetoothGatt gatt;

    public class LocalBinder extends Binder {
        public WatchService getService() {
            return WatchService.this;
        }
    }

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();

            if ("com.syvolia.bluetooth.le.ACTION_GATT_CONNECTED".equals(action)) {
                // Services are discovered only after the connected broadcast, and the result comes
                // back as SERVICE_DISCOVERED.
                gatt.discoverServices();
            } else if ("com.syvolia.bluetooth.le.ACTION_GATT_SERVICE_DISCOVERED".equals(action)) {
                gattCallback.sendZeroStart();
                // once the link is up: set the watch's clock and ask what the screens show
                addCommand(new CmdSetTime());
                addCommand(new CmdGetFirmwareVersion());
                addCommand(new CmdGetSerialNumber());
                addCommand(new CmdGetLanguage());
            } else if ("com.syvolia.bluetooth.le.ACTION_GATT_DISCONNECTED".equals(action)) {
                // Only the flag changes. The gatt object is kept, and connect() closes it before
                // opening a new one.
                MainApplication.getAppSettings().connected.set(false);
            } else if ("com.syvolia.bluetooth.le.ACTION_PACKET_SENDING_FINISH".equals(action)
                    || "com.syvolia.bluetooth.le.ACTION_PACKET_SENDING_FAIL".equals(action)) {
                // the callback takes the next command only when asked, after a sent or a failed one
                if (!commandQueue.isEmpty()) {
                    sendBroadcast(new Intent("com.syvolia.bluetooth.le.ACTION_NEW_COMMAND"));
                }
            } else if ("com.syvolia.watch.model.ble.PacketManager.ACTION_SAVE_MESSAGE".equals(action)) {
                // The raw bytes from the receivedData extra become one saved message in the
                // database.
                MainApplication.getDatabaseManager().saveMessage(new ActionModel(intent.getByteArrayExtra("receivedData")));
            } else if ("com.syvolia.bluetooth.le.FUNCTION_FIND_MY_PHONE".equals(action)) {
                // the watch looks for the phone: it vibrates for three seconds
                ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE))
                        .vibrate(VibrationEffect.createOneShot(3000, VibrationEffect.DEFAULT_AMPLITUDE));
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        DotLog.debug();

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels are required before a notification can be posted to them. IMPORTANCE_LOW shows
        // the notification without sound.
        notificationManager.createNotificationChannel(
                new NotificationChannel(CHANNEL_ID, MainApplication.getAppName(), NotificationManager.IMPORTANCE_LOW));
        Notification notification = new Notification.Builder(this, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_sys_data_bluetooth)
                .setContentTitle(MainApplication.getAppName())
                .build();
        // startForeground must be called before the service can keep running as a foreground
        // service; ID 101 names the notification it keeps showing.
        startForeground(NOTIFICATION_ID, notification);

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.syvolia.bluetooth.le.ACTION_GATT_CONNECTED");
        filter.addAction("com.syvolia.bluetooth.le.ACTION_GATT_SERVICE_DISCOVERED");
        filter.addAction("com.syvolia.bluetooth.le.ACTION_GATT_DISCONNECTED");
        filter.addAction("com.syvolia.bluetooth.le.ACTION_PACKET_SENDING_FINISH");
        filter.addAction("com.syvolia.bluetooth.le.ACTION_PACKET_SENDING_FAIL");
        filter.addAction("com.syvolia.watch.model.ble.PacketManager.ACTION_SAVE_MESSAGE");
        filter.addAction("com.syvolia.bluetooth.le.FUNCTION_FIND_MY_PHONE");
        // Registered before any connect call, so the first CONNECTED broadcast is not missed.
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app.
        registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);

        gattCallback = new DotWatchGattCallback(this);

        // reconnect to the last watch
        String address = MainApplication.getDatabaseManager().getLastDeviceAddress();
        BluetoothAdapter adapter = ((BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        // Reconnects only with a non-empty saved address and an enabled adapter. Otherwise the
        // service waits until connect() is called.
        if (address != null && !address.isEmpty() && adapter != null && adapter.isEnabled()) {
            connect(adapter.getRemoteDevice(address));
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        release();
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    public void connect(BluetoothDevice device) {
        DotLog.debug(device.getAddress());
        // Closing first means the service holds at most one GATT client at a time.
        if (gatt != null) {
            gatt.close();
        }
        gattCallback.setDevice(device);
        // autoConnect false asks for a direct connection to this device instead of waiting in the
        // background. The gatt exists only after this call, which is why setGatt follows it.
        gatt = device.connectGatt(this, false, gattCallback);
        gattCallback.setGatt(gatt);

        // The saved address is what onCreate reads to reconnect on the next start.
        MainApplication.getDatabaseManager().saveLastDeviceAddress(device.getAddress());
        // a device reached by its address alone may have no name yet
        if (device.getName() != null) {
            MainApplication.getDatabaseManager().saveLastDeviceName(device.getName());
        }
        MainApplication.getInstance().setConnectedDevice(device);
    }

    public void disconnect() {
        if (gatt != null) {
            // Unlike release, this keeps the gatt object, so a later connect() still closes it.
            gatt.disconnect();
        }
    }

    public void sendCommand(Command cmd) {
        // Queuing before the broadcast ensures the command is already in the queue when the next
        // one is requested.
        addCommand(cmd);
        sendBroadcast(new Intent("com.syvolia.bluetooth.le.ACTION_NEW_COMMAND"));
    }

    public void addCommand(Command cmd) {
        commandQueue.add(cmd.getData());
    }

    public byte[] pollCommand() {
        return commandQueue.poll();
    }

    /**
     * Frees the link to the watch; the service is stopped after this.
     */
    public void release() {
        if (gatt != null) {
            // Disconnect comes before close. Both fields are then nulled, so connect and
            // disconnect skip the old link.
            gatt.disconnect();
            gatt.close();
            gatt = null;
        }
        if (gattCallback != null) {
            gattCallback.unregisterReceiver();
            gattCallback = null;
        }
    }

    public void onResetResponse() {
        DotLog.debug();
        // The watch confirmed a reset, so the app's stored options are reset to match.
        MainApplication.getAppSettings().resetOptions();
    }

    public void onOwnNotificationPosted() {
        DotLog.debug();
    }
}
