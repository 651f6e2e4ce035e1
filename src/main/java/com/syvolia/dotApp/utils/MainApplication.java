/*
 * Application object that serves as the process-wide holder of shared objects. onCreate stores the
 * instance and builds the login and DfuApi clients, the database manager, the settings models, the
 * location tracker, the service manager and the watch BLE manager, which the static getters then
 * return. It also keeps runtime state such as the connected device, a ringing call's number and
 * the firmware-update flag. The static getters dereference instance, so they only work after
 * onCreate and before onTerminate clears it.
 */
package com.syvolia.dotApp.utils;

import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.text.format.DateFormat;

import com.syvolia.dotApp.model.DeviceStatusModel;
import com.syvolia.dotApp.model.ble.WatchService;
import com.syvolia.dotApp.model.ble.WatchServiceManager;
import com.syvolia.dotApp.model.dfu.DfuApi;
import com.syvolia.dotApp.model.login.LoginClient;
import com.syvolia.dotApp.model.login.ServiceGenerator;
import com.syvolia.util.DotLog;
import com.syvolia.location.LocationTracker;

public class MainApplication extends Application {

    /**
     * volatile, so that the reference assigned in onCreate is visible to any thread that calls
     * getInstance.
     */
    private static volatile MainApplication instance;

    private boolean notificationsEnabled = false;
    private boolean appSettingsFlag = false;
    private boolean updatingFirmware = false;
    private boolean bondedFlag;

    private LoginClient loginClient;
    private DatabaseManager databaseManager;

    private WatchServiceManager bleManager;

    private BluetoothDevice connectedDevice;
    /**
     * Set by the call receiver while a call is ringing and reset to null when the call goes idle.
     * While it is non-null, no further ring is announced.
     */
    private String ringingNumber = null;

    private AppLifecycleCallbacks lifecycleCallbacks;
    private Settings settings;
    private DeviceStatusModel appSettings;
    private LocationTracker locationTracker;
    private ServiceManager serviceManager;

    private DfuApi dfuClient;

    public static MainApplication getInstance() {
        return instance;
    }

    public static DatabaseManager getDatabaseManager() {
        return getInstance().databaseManager;
    }

    public static LoginClient getLoginClient() {
        return getInstance().loginClient;
    }

    public static DfuApi getDfuClient() {
        return getInstance().dfuClient;
    }

    public static String getAppName() { return "DotApp"; }

    public static Settings getSettings() { return getInstance().settings; }

    public static DeviceStatusModel getAppSettings() { return getInstance().appSettings; }

    public static LocationTracker getLocationTracker() { return getInstance().locationTracker; }

    /**
     * Asks bleManager for its service on every call instead of caching it, so callers always get
     * what the manager currently holds.
     */
    public static WatchService getWatchService() {
        return getInstance().bleManager.getService();
    }

    public static ServiceManager getServiceManager() { return getInstance().serviceManager; }

    public void setConnectedDevice(BluetoothDevice connectedDevice) {
        this.connectedDevice = connectedDevice;
    }

    public void setRingingNumber(String number) { this.ringingNumber = number; }

    public void setAppSettingsFlag(boolean flag) {
        DotLog.debug();

        this.appSettingsFlag = flag;
    }

    public boolean isAppSettingsFlag() {
        DotLog.debug();

        return this.appSettingsFlag;
    }

    public void setNotificationsEnabled(boolean flag) {
        this.notificationsEnabled = flag;
    }

    public boolean isNotificationsEnabled() {
        return notificationsEnabled;
    }

    public void setBondedFlag(boolean flag) { this.bondedFlag = flag; }

    public boolean isBondedFlag() { return bondedFlag; }

    public String getRingingNumber() {
        return ringingNumber;
    }

    public void setUpdatingFirmware(boolean flag) {
        this.updatingFirmware = flag;
    }

    public boolean isUpdatingFirmware() {
        return updatingFirmware;
    }

    public BluetoothDevice getConnectedDevice() {
        return connectedDevice;
    }

    @Override
    public void onCreate() {
        // Assigned before anything else, because objects built below reach the application through
        // getInstance, such as DatabaseManager in its field initializer and the time-format check.
        instance = this;

        super.onCreate();

        lifecycleCallbacks = new AppLifecycleCallbacks();
        registerActivityLifecycleCallbacks(lifecycleCallbacks);

        this.loginClient = ServiceGenerator.createService(LoginClient.class);
        this.databaseManager = new DatabaseManager(this);
        this.settings = new Settings();
        // appSettings has to exist before the next step, which writes to it through
        // getAppSettings.
        this.appSettings = new DeviceStatusModel();

        // twelveHourClock receives true when the device uses 12-hour time.
        boolean is24TimeFormat = DateFormat.is24HourFormat(getInstance());
        // twelveHourClock is set once here from the device setting and is not refreshed if that
        // setting changes later.
        getAppSettings().twelveHourClock.set(!is24TimeFormat);
        this.locationTracker = new LocationTracker(getBaseContext());
        this.serviceManager = new ServiceManager(this);
        this.bleManager = new WatchServiceManager(this);
        // The BLE manager starts only after every other holder above has been built, and
        // onTerminate stops it.
        this.bleManager.start();

        this.dfuClient = ServiceGenerator.createService(DfuApi.class);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();

        // Tears down the database and the BLE manager and unregisters the callbacks. It then
        // clears instance, after which the static getters throw NullPointerException.
        this.databaseManager.close();
        this.bleManager.stop();
        unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        instance = null;
    }
}
