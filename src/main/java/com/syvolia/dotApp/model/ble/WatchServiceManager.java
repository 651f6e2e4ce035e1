/*
 * Keeps WatchService bound and started for one Context, and lets other parts of the app restart,
 * stop or start it by broadcast. start() binds and starts the service and registers a non-exported
 * receiver for the three request actions. stop() unbinds and unregisters, so each stop() needs an
 * earlier start(). getService() returns null until the first connection and after a disconnect.
 * Restart and stop requests tear the service down from inside the receiver.
 */
package com.syvolia.dotApp.model.ble;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.syvolia.util.DotLog;

public class WatchServiceManager{

    private IntentFilter intentFilter;

    private WatchService service;

    private final Context context;

    public WatchServiceManager( Context context) {
        this.context = context;
    }

    /**
     * The same connection object is used for every bind, so onBindingDied must unbind it before
     * binding again.
     */
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onBindingDied(ComponentName name) {
            // rebind and restart the service when its binding dies
            unbindService();
            bindAndStartService();
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            DotLog.info("watch service connected");
            WatchServiceManager.this.service = ((WatchService.LocalBinder) service).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            DotLog.info("watch service disconnected");

            service = null;
        }
    };

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            final String action = intent.getAction();

            // service is null until the bind has connected and after a disconnect
            if ("com.syvolia.bluetooth.le.ACTION_REQUEST_SERVICE_RESTART".equals(action)) {
                // A restart request stops foreground, unbinds and stops the service, then falls
                // through to bindAndStartService at the end of this method to bring it back.
                if (service != null) {
                    service.stopForeground(true);
                }
                unbindService();
                context.stopService(new Intent(context, WatchService.class));
            }
            else if ("com.syvolia.bluetooth.le.ACTION_REQUEST_SERVICE_STOP".equals(action)) {
                if (service != null) {
                    service.stopForeground(true);
                    service.release();
                }

                unbindService();
                context.stopService(new Intent(context, WatchService.class));
                // Returning here keeps a stop request from reaching the rebind at the end.
                return;
            }
            else if (!"com.syvolia.bluetooth.le.ACTION_REQUEST_SERVICE_START".equals(action)) {
                return;
            }

            bindAndStartService();
        }
    };

    private void bindAndStartService() {
        Intent intent = new Intent(context, WatchService.class);
        // BIND_AUTO_CREATE creates the service for the binding, and startService also marks it
        // started, so the service can keep running after the binding is released.
        context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        context.startService(intent);
    }

    private void unbindService() {
        // unbindService throws when the connection is not bound, for example on stop() after a
        // stop request has already unbound it; the exception is caught and only printed.
        try {
            context.unbindService(connection);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void registerReceiver() {
        // The filter is built once and reused on later start() calls.
        if (intentFilter == null) {
            intentFilter = new IntentFilter();
            intentFilter.addAction("com.syvolia.bluetooth.le.ACTION_REQUEST_SERVICE_RESTART");
            intentFilter.addAction("com.syvolia.bluetooth.le.ACTION_REQUEST_SERVICE_START");
            intentFilter.addAction("com.syvolia.bluetooth.le.ACTION_REQUEST_SERVICE_STOP");
        }
        // RECEIVER_NOT_EXPORTED limits these actions to broadcasts sent from inside the app.
        context.registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
    }

    private void unregisterReceiver() {
        // This throws if the receiver is not registered, which is why stop() must follow a
        // start().
        context.unregisterReceiver(receiver);
    }

    public WatchService getService() {
        return service;
    }

    public void start() {
        bindAndStartService();
        registerReceiver();
    }

    public void stop() {
        unbindService();
        unregisterReceiver();
    }
}
