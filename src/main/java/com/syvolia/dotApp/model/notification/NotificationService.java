/*
 * Listens to notifications posted on the device, forwards qualifying ones through
 * NotificationForwarder, and cancels device notifications when a cancel request arrives by
 * broadcast. onNotificationPosted passes each notification, except the one with
 * WatchService.NOTIFICATION_ID, to handleNotification. handleNotification applies the global
 * settings, the per-package database switch and flag checks before forwarding. The cancel receiver
 * is registered in onCreate and unregistered in onDestroy. A start intent with the rebind action
 * toggles the component so the system binds the listener again.
 */
package com.syvolia.dotApp.model.notification;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.IBinder;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import com.syvolia.dotApp.model.ble.WatchService;
import com.syvolia.dotApp.utils.MainApplication;
import com.syvolia.util.DotLog;

import java.util.Date;

public class NotificationService extends NotificationListenerService {

	/**
	 * A missing id or action extra defaults to Integer.MAX_VALUE; since only action 0 cancels, a
	 * missing action never cancels anything.
	 */
	private BroadcastReceiver commandReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("com.syvolia.bluetooth.le.ACTION_COMMAND_REQUEST_NOTIFICATION_ACTION".equals(intent.getAction())) {
				int notificationId = intent.getIntExtra("RequestNotificationAction.notificationId",
						Integer.MAX_VALUE);
				int notificationAction = intent.getIntExtra("RequestNotificationAction.notificationAction",
						Integer.MAX_VALUE);
				cancelNotificationById(notificationId, notificationAction);
			}
		}
	};

	private IntentFilter commandFilter = createFilter();

	/**
	 * Context.RECEIVER_NOT_EXPORTED (API 33)
	 */
	private static final int RECEIVER_NOT_EXPORTED_FLAG = 0x4;

	private static final int SDK_TIRAMISU = 33;

	/**
	 * commandReceiver 필터
	 */
	private IntentFilter createFilter() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.syvolia.bluetooth.le.ACTION_COMMAND_REQUEST_NOTIFICATION_ACTION");
		return filter;
	}

	/**
	 * 단말로부터 받은 Notification Id로 Notification 삭제 처리
	 * 
	 * @param notificationId
	 * @param action
	 */
	private void cancelNotificationById(int notificationId, int action) {
		// Only the listener's currently active notifications are searched, and every one whose id
		// matches is handled, since the same id can appear in several packages.
		StatusBarNotification[] notifications = getActiveNotifications();
		// null while the listener is not connected
		if (notifications == null) {
			return;
		}
		for (StatusBarNotification statusBarNotification : notifications) {
			if (statusBarNotification.getId() == notificationId) {
				// Only action 0 removes the notification; other values leave it in place.
				if (action == 0) {
					// From Lollipop the key identifies the notification; earlier versions need
					// package, tag and id.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
						cancelNotification(statusBarNotification.getKey());
					} else {
						cancelNotification(statusBarNotification.getPackageName(), statusBarNotification.getTag(),
								statusBarNotification.getId());
					}
				}
			}
		}
	}

	/**
	 * Notification forwarding
	 * 
	 * @param statusBarNotification
	 */
	private void handleNotification(StatusBarNotification statusBarNotification) {
		DotLog.debug();

		// check global notification state
		if (!MainApplication.getAppSettings().notificationsEnabled.get()) {
			DotLog.info("SKIP: Entire Notification disabled");
			return;
		}

		if (!MainApplication.getAppSettings().messagesEnabled.get()) {
			DotLog.info("SKIP: Message Notification disabled");
			return;
		}

		Notification notification = statusBarNotification.getNotification();
		int notificationId = statusBarNotification.getId();

		String notificationKey = null;
		// The key is only used in the debug log and stays null before KitKat Watch.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
			notificationKey = statusBarNotification.getKey(); // get unique
																// notification
																// key
		}

		// check if package is blocked
		String notificationPackage = statusBarNotification.getPackageName();
		if (isPackageBlocked(notificationPackage)) {
			DotLog.info("SKIP: Package [" + notificationPackage + "] Notification disabled");
			return;
		}

		// get localized application name
		String notificationApp = getAppLabel(notificationPackage);

		CharSequence notificationTickerText = notification.tickerText;

		String tickerText = "";
		long postTime = statusBarNotification.getPostTime();
		// The post time, not the time of forwarding, becomes the message time sent on.
		Date picker = new Date(postTime);

		if (notificationTickerText != null) {
			tickerText = notificationTickerText.toString();
		}

		DotLog.debug("Notification Added: [" + notificationId + "] " + notificationApp + ": " + tickerText + " (key: "
				+ notificationKey + ")");

		// Check if notification should be forwarded

		if ((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0) {
			DotLog.info("SKIP: Notification has Notification.FLAG_ONGOING_EVENT");
			return;
		}
		if ((notification.flags & Notification.FLAG_FOREGROUND_SERVICE) != 0) {
			DotLog.info("SKIP: Notification has Notification.FLAG_FOREGROUND_SERVICE");
			return;
		}
		// Group summary and the remaining flags are only logged here; the per-app formatters in
		// NotificationForwarder decide whether a summary is sent.
		if ((notification.flags & Notification.FLAG_GROUP_SUMMARY) != 0) {
			DotLog.info("FLAG: Notification.FLAG_GROUP_SUMMARY");
		}
		if ((notification.flags & Notification.FLAG_ONLY_ALERT_ONCE) != 0) {
			DotLog.info("FLAG: Notification.FLAG_ONLY_ALERT_ONCE");
		}
		if ((notification.flags & Notification.FLAG_INSISTENT) != 0) {
			DotLog.info("FLAG: Notification.FLAG_INSISTENT");
		}
		if ((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0) {
			DotLog.info("FLAG: Notification.FLAG_AUTO_CANCEL");
		}
		if ((notification.flags & Notification.FLAG_NO_CLEAR) != 0) {
			DotLog.info("FLAG: Notification.FLAG_NO_CLEAR");
		}
		if ((notification.flags & Notification.FLAG_LOCAL_ONLY) != 0) {
			DotLog.info("FLAG: Notification.FLAG_LOCAL_ONLY");
		}

		// Notifications without ticker text are never forwarded, even if their extras hold text
		// the formatters would read.
		if (tickerText.isEmpty()) {
			DotLog.info("SKIP: Notification does not have tickerText");
			return;
		}

		DotLog.debug("Message received time: " + picker.toString());

		NotificationForwarder.forwardNotification(notificationId, notificationApp, tickerText, picker,
				statusBarNotification);
	}

	/**
	 * Disables and re-enables this component so the listener gets bound again.
	 */
	private void restartListener() {
		DotLog.debug();
		PackageManager packageManager = getPackageManager();
		// The disable must come before the enable; DONT_KILL_APP keeps this process running while
		// the component state changes.
		packageManager.setComponentEnabledSetting(
				new ComponentName(this, com.syvolia.dotApp.model.notification.NotificationService.class),
				PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
		packageManager.setComponentEnabledSetting(
				new ComponentName(this, com.syvolia.dotApp.model.notification.NotificationService.class),
				PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);

		// From Nougat, requestRebind also asks the system directly to bind the listener again.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			requestRebind(
					new ComponentName(getApplicationContext(), NotificationService.class));
		}
	}

	private boolean isPackageBlocked(String packageName) {
		// Blocked is the negation of the same enabled flag that NotificationAppAdapter shows on
		// each row's switch.
		return !MainApplication.getDatabaseManager().isPackageEnabled(packageName);

	}

	public String getAppLabel(String packageName) {
		Context context = getApplicationContext();
		PackageManager packageManager = context.getPackageManager();
		try {
			ApplicationInfo info = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
			// Falls back to null instead of throwing when the package is not installed.
			return (String) packageManager.getApplicationLabel(info);
		} catch (PackageManager.NameNotFoundException e) {
			DotLog.debug("Cannot get application info");
			return null;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		DotLog.debug();

		return super.onBind(intent);
	}

	@Override
	public void onCreate() {
		DotLog.debug("NotificationService onCreate()");
		super.onCreate();
		// On API 33 and later the receiver is registered as not exported, so only broadcasts from
		// this app reach it; older versions use the two-argument form.
		if (Build.VERSION.SDK_INT >= SDK_TIRAMISU) {
			registerReceiver(commandReceiver, commandFilter, RECEIVER_NOT_EXPORTED_FLAG);
		} else {
			registerReceiver(commandReceiver, commandFilter);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		DotLog.debug();
		// Pairs with the registration in onCreate, so the receiver does not outlive the service.
		unregisterReceiver(commandReceiver);
	}

	@Override
	public void onListenerConnected() {
		super.onListenerConnected();
		DotLog.debug();
	}

	@Override
	public void onListenerDisconnected() {
		super.onListenerDisconnected();
		DotLog.debug();
	}

	@Override
	public void onNotificationPosted(StatusBarNotification sbn) {
		// The notification with WatchService.NOTIFICATION_ID is never forwarded; instead the watch
		// service is told it was posted.
		if (sbn.getId() == WatchService.NOTIFICATION_ID) {
			DotLog.error("SKIP: Notification Added");
            MainApplication.getWatchService().onOwnNotificationPosted();
			return;
		} else {
            handleNotification(sbn);
        }
	}

	@Override
	public void onNotificationRemoved(StatusBarNotification statusBarNotification) {
		DotLog.debug("NotificationRemoved: [" + statusBarNotification.getId() +"]");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		DotLog.debug();
		if (intent != null)
			DotLog.debug(intent.getAction());

		// Only an intent with the action INTENT_ACTION_REBIND restarts the listener; a null
		// intent, as after a sticky restart, just returns START_STICKY.
		if (intent != null && intent.getAction() != null && intent.getAction().equals("INTENT_ACTION_REBIND")) {
			restartListener();
		}

		return START_STICKY;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		DotLog.debug();
		return super.onUnbind(intent);
	}
}
