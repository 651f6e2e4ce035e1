/*
 * Holds one row of the notification app list: package name, display name and icon.
 * NotificationAppAdapter binds it to a row and uses the package name to look up whether forwarding
 * is enabled.
 */
package com.syvolia.dotApp.model.notification;

import android.graphics.drawable.Drawable;

/**
 * make Notification list item.
 */

public class NotificationItem {
    private String packageName;
    private String appName;
    private Drawable icon;

    public String getPackageName() {
        return packageName;
    }
    public void setIcon(Drawable icon) {
        this.icon = icon;
    }
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
    public String getAppName() {
        return appName;
    }
    public void setAppName(String appName) {
        this.appName = appName;
    }
    public Drawable getIcon() {
        return icon;
    }
}
