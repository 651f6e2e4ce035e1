/*
 * Runs firmware updates on the connected watch. startUpdate downloads a package, writes it to
 * firmware.zip in the cache directory and hands it to the Nordic DFU library, which runs this
 * service. A single static listener copies progress into the app's status text. When the update
 * completes, aborts or fails, the listener unregisters itself and clears the app's updating flag.
 * The service itself only adds a notification channel before passing each intent to the base
 * class.
 */
package com.syvolia.dotApp.model.dfu;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;

import com.syvolia.dotApp.utils.MainApplication;
import com.syvolia.dotApp.view.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import no.nordicsemi.android.dfu.DfuBaseService;
import no.nordicsemi.android.dfu.DfuProgressListener;
import no.nordicsemi.android.dfu.DfuProgressListenerAdapter;
import no.nordicsemi.android.dfu.DfuServiceInitiator;
import no.nordicsemi.android.dfu.DfuServiceListenerHelper;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DfuService extends DfuBaseService {

    // Shows the update's status and clears the updating flag once the update has ended, whichever way.
    private static final DfuProgressListener progressListener = new DfuProgressListenerAdapter() {
        @Override
        public void onProgressChanged(String deviceAddress, int percent, float speed, float avgSpeed, int currentPart, int partsTotal) {
            // percent comes from the library; for example, 42 becomes "Updating 42%".
            MainApplication.getAppSettings().statusText.set("Updating " + percent + "%");
        }

        @Override
        public void onDfuCompleted(String deviceAddress) {
            onUpdateEnded("Updated");
        }

        @Override
        public void onDfuAborted(String deviceAddress) {
            onUpdateEnded("Update aborted");
        }

        @Override
        public void onError(String deviceAddress, int error, int errorType, String message) {
            Log.e("Dot-DfuService", "Firmware update failed: " + message);
            onUpdateEnded("Update failed: " + message);
        }
    };

    /**
     * Downloads the firmware package for the device, languages and version and updates the
     * connected watch with it. isUpdatingFirmware() is true from the start until the update ends.
     */
    public static void startUpdate(String device, String languages, String version) {
        // The call is asynchronous, so the status changes below appear after startUpdate has
        // returned. The updating flag is set only after the file has been saved.
        MainApplication.getDfuClient().downloadFirmware(device, languages, version).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                MainApplication application = MainApplication.getInstance();
                BluetoothDevice watch = application.getConnectedDevice();
                // A failed HTTP status, an empty body or no connected watch ends the attempt here
                // with a status message, before any file is written, the listener is registered or
                // the flag is set.
                if (!response.isSuccessful() || response.body() == null || watch == null) {
                    Log.e("Dot-DfuService", "No firmware to update: " + response.code());
                    MainApplication.getAppSettings().statusText.set("No firmware to update");
                    return;
                }
                // Every run overwrites the same cache file.
                File file = new File(application.getCacheDir(), "firmware.zip");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    // bytes() reads the whole package into memory before it is written.
                    out.write(response.body().bytes());
                } catch (IOException e) {
                    Log.e("Dot-DfuService", "Saving the firmware failed", e);
                    // On a write failure only the log records it; the status text keeps its
                    // previous value and the flag stays unset.
                    return;
                }
                // The listener is registered and the flag set before the library starts, so
                // progress and end events from this run reach onUpdateEnded.
                DfuServiceListenerHelper.registerProgressListener(application, progressListener);
                application.setUpdatingFirmware(true);
                MainApplication.getAppSettings().statusText.set("Updating");
                // The watch address picks the target device, and the zip path points at the
                // package just saved.
                new DfuServiceInitiator(watch.getAddress()).setDeviceName(watch.getName())
                        .setZip(file.getPath()).start(application, DfuService.class);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e("Dot-DfuService", "Firmware download failed", t);
                MainApplication.getAppSettings().statusText.set("Download failed");
            }
        });
    }

    private static void onUpdateEnded(String status) {
        MainApplication application = MainApplication.getInstance();
        MainApplication.getAppSettings().statusText.set(status);
        // Because the listener is unregistered here, each startUpdate registers it again for its
        // own run.
        DfuServiceListenerHelper.unregisterProgressListener(application, progressListener);
        application.setUpdatingFirmware(false);
    }

    @Override
    protected Class<? extends Activity> getNotificationTarget() {

        return MainActivity.class;
    }

    @Override
    protected boolean isDebug() {
        return false;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Notification channels exist only from Android O on. The channel is created on every
        // intent before super handles it, and creating an existing channel again does not
        // duplicate it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel("dfu", "My Background Service", NotificationManager.IMPORTANCE_NONE
            );
            mChannel.setLightColor(Color.BLUE);
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            NotificationManager mManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            assert mManager != null;
            mManager.createNotificationChannel(mChannel);
        }
        super.onHandleIntent(intent);

        // Logs whether the intent asked for foreground mode, reading true when the extra is
        // absent.
        Log.e("PTH", "log " + intent.getBooleanExtra(EXTRA_FOREGROUND_SERVICE, true));
    }
}
