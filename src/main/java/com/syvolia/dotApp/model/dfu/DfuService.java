package com.syvolia.dotApp.model.dfu;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;

import com.syvolia.dotApp.view.MainActivity;

import no.nordicsemi.android.dfu.DfuBaseService;

public class DfuService extends DfuBaseService {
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

        Log.e("PTH", "log " + intent.getBooleanExtra("no.nordicsemi.android.dfu.extra.EXTRA_FOREGROUND_SERVICE", true));
    }
}
