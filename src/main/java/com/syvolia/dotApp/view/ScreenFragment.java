/*
 * Builds each screen of MainActivity from a layout id kept in the fragment's arguments.
 * onCreateView inflates that layout and uses the binding class it produces to hand the screen its
 * view models and to make this fragment the listener of its buttons, lists, sliders and switches.
 * Every event then comes back to one of the listener methods below, which tell their sources apart
 * by view id and forward to the shared CommandViewModel or AlarmViewModel, to FormViewModel, or to
 * MainActivity.showFragment. Per-screen state lives in fields that stay null on other screens, and
 * onDestroyView releases the scan and the link receiver.
 */
package com.syvolia.dotApp.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.syvolia.dotApp.R;
import com.syvolia.dotApp.binding.*;
import com.syvolia.dotApp.model.DeviceStatusModel;
import com.syvolia.dotApp.model.alarm.AlarmAdapter;
import com.syvolia.dotApp.model.dfu.DfuApi;
import com.syvolia.dotApp.model.dfu.DfuService;
import com.syvolia.dotApp.model.dfu.LanguageResponse;
import com.syvolia.dotApp.model.dfu.VersionResponse;
import com.syvolia.dotApp.model.login.ResponseCallback;
import com.syvolia.dotApp.model.login.UserInfo;
import com.syvolia.dotApp.model.memo.ItemModel;
import com.syvolia.dotApp.model.notification.NotificationAppAdapter;
import com.syvolia.dotApp.model.notification.NotificationItem;
import com.syvolia.dotApp.utils.BaseFragment;
import com.syvolia.dotApp.utils.MainApplication;
import com.syvolia.dotApp.viewmodel.AlarmViewModel;
import com.syvolia.dotApp.viewmodel.FormViewModel;
import com.syvolia.dotApp.viewmodel2.CommandViewModel;
import com.syvolia.dotApp.model.weather.ConditionDetail;
import com.syvolia.dotApp.model.weather.WeatherItem;
import com.syvolia.dotApp.model.weather.WeatherService;
import com.syvolia.dotApp.model.weather.YahooResponse;
import com.syvolia.dotApp.viewmodel2.LeDeviceScanViewModel;
import com.syvolia.location.provider.LocationCallback;
import com.syvolia.util.DeviceUtils;
import com.syvolia.util.DotLog;

import java.io.IOException;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One screen of MainActivity: inflates the layout given in its arguments, hands its binding the
 * models it takes and wires the buttons and lists.
 */
public class ScreenFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener,
        SeekBar.OnSeekBarChangeListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Key under which newInstance stores the layout id; onCreateView reads it back and relies on
     * newInstance having set it.
     */
    private static final String ARG_LAYOUT = "layout";

    /**
     * Set only on the device-scan screen; onItemClick and onDestroyView stop the scan through it.
     */
    private LeDeviceScanViewModel scanViewModel;
    /**
     * Set only by the contact-form branch of onCreateView; onClick's login and sign-up cases read
     * its typed fields.
     */
    private FormViewModel formViewModel;
    /**
     * Registered with the activity on the LE_SETTING screen and unregistered in onDestroyView;
     * while it is null, onDestroyView has nothing to unregister.
     */
    private BroadcastReceiver linkReceiver;
    /**
     * Kept so that the unit boxes and the asynchronous weather answer can still reach the weather
     * views after onCreateView returns.
     */
    private WeatherSettingsBinding weather;
    /**
     * Newest fix from the location tracker; it stays null until the first one arrives, and onClick
     * re-queries only once it is set.
     */
    private Location weatherLocation;

    /**
     * The layout id goes into the arguments Bundle rather than a field, so it is still there when
     * the system recreates the fragment.
     */
    public static ScreenFragment newInstance(int layoutId) {
        ScreenFragment fragment = new ScreenFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_LAYOUT, layoutId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself. The instanceof chain below then picks the wiring by binding class, and
        // a layout that matches no branch is returned with nothing set.
        ViewDataBinding b = DataBindingUtil.inflate(inflater, getArguments().getInt(ARG_LAYOUT), container, false);
        MainActivity activity = (MainActivity) getActivity();
        MainApplication app = MainApplication.getInstance();
        AlarmViewModel alarms = AlarmViewModel.getInstance();
        // The scan starts as soon as the list is built; a tap on a row reaches onItemClick, which
        // stops the scan and connects to that row's device.
        if (b instanceof ScanDeviceBinding) {
            ScanDeviceBinding scan = (ScanDeviceBinding) b;
            scanViewModel = new LeDeviceScanViewModel(activity);
            scan.setViewModel(scanViewModel);
            scan.deviceList.setAdapter(scanViewModel.getListAdapter());
            scan.deviceList.setOnItemClickListener(this);
            scanViewModel.startScan();
        } else if (b instanceof SettingBinding) {
            // The status view is handed to the receiver so that link broadcasts can rewrite it
            // while this screen is shown.
            followLink(activity, ((SettingBinding) b).statusText);
        } else if (b instanceof SettingsBinding) {
            ((SettingsBinding) b).setViewModel(CommandViewModel.getInstance());
            ((SettingsBinding) b).setMainApp(app);
            // The sliders open at the values stored in the app settings; slider attaches the
            // listener only after placing each value.
            DeviceStatusModel settings = MainApplication.getAppSettings();
            slider(b.getRoot(), R.id.seekAutoScrollSpeed, settings.autoScrollSpeed.get());
            slider(b.getRoot(), R.id.seekVibrationStrength, settings.vibrationStrength.get());
            slider(b.getRoot(), R.id.seekStandbyTime, settings.standbyTime.get());
        } else if (b instanceof NotificationSwitchBinding) {
            ((NotificationSwitchBinding) b).setViewModel(CommandViewModel.getInstance());
            ((NotificationSwitchBinding) b).setMainApp(app);
            ((NotificationSwitchBinding) b).moveAlarmButton.setOnClickListener(this);
        } else if (b instanceof AppInfoBindingImpl) {
            ((AppInfoBindingImpl) b).setMainApplication(app);
        } else if (b instanceof ConnectionBinding) {
            ((ConnectionBinding) b).setApplication(app);
        } else if (b instanceof FirmwareUpdateBinding) {
            ((FirmwareUpdateBinding) b).setApplication(app);
            ((FirmwareUpdateBinding) b).dfuButton.setOnClickListener(this);
        } else if (b instanceof FindMyDotWatchBinding) {
            ((FindMyDotWatchBinding) b).setModel(alarms);
        } else if (b instanceof TutorialBinding) {
            ((TutorialBinding) b).setViewModel(CommandViewModel.getInstance());
        } else if (b instanceof ContactFormBinding) {
            // A new form model for every view, so fields typed on an earlier visit are not kept.
            // The sign-up and login layouts both arrive here as ContactFormBinding (AccountTest
            // passes both to a ContactFormBinding parameter), and onClick picks login or signUp by
            // the confirm button's id.
            formViewModel = new FormViewModel();
            ((ContactFormBinding) b).setViewModel(formViewModel);
            ((ContactFormBinding) b).confirmButton.setOnClickListener(this);
        } else if (b instanceof AlarmListFragmentBinding) {
            // The shared alarm adapter reports its row events to MainActivity, not to this
            // fragment.
            AlarmAdapter adapter = alarms.getAlarmRepository();
            adapter.setListener(activity);
            ((AlarmListFragmentBinding) b).listviewAlarm.setAdapter(adapter);
            ((AlarmListFragmentBinding) b).btnAddAlarm.setOnClickListener(this);
        } else if (b instanceof AlarmEditFragmentBinding) {
            ((AlarmEditFragmentBinding) b).setViewModel(alarms);
            ((AlarmEditFragmentBinding) b).btnSaveAlarm.setOnClickListener(this);
        } else if (b instanceof MemoListFragmentBinding) {
            ((MemoListFragmentBinding) b).listviewMemo.setAdapter(alarms.getReminderRepository());
            ((MemoListFragmentBinding) b).listviewMemo.setOnItemClickListener(this);
            ((MemoListFragmentBinding) b).btnAddMemo.setOnClickListener(this);
            ((MemoListFragmentBinding) b).btnEditMemo.setOnClickListener(this);
        } else if (b instanceof MemoEditFragmentBinding) {
            ((MemoEditFragmentBinding) b).setViewModel(alarms);
            ((MemoEditFragmentBinding) b).btnSaveMemo.setOnClickListener(this);
        } else if (b instanceof SavedMsgListFragmentBinding) {
            ((SavedMsgListFragmentBinding) b).listviewSavedMsg.setAdapter(alarms.getSnoozeRepository());
            ((SavedMsgListFragmentBinding) b).btnSelectMsg.setOnClickListener(this);
        } else if (b instanceof WeatherSettingsBinding) {
            // Celsius is ticked before any query runs, so the first weather request asks for
            // Celsius.
            weather = (WeatherSettingsBinding) b;
            weather.celsiusCheckBox.setChecked(true);
            weather.celsiusCheckBox.setOnClickListener(this);
            weather.fahrenheitCheckBox.setOnClickListener(this);
            // Each location fix replaces the stored one and asks again, so the screen re-queries
            // on every update the tracker sends.
            MainApplication.getLocationTracker().startLocationUpdates(new LocationCallback() {
                @Override
                public void onLocationUpdated(Location location) {
                    weatherLocation = location;
                    queryWeather(activity);
                }
            });
        } else if (b instanceof NotificationSettingsFragmentBinding) {
            ((NotificationSettingsFragmentBinding) b).listviewNotificationApp.setAdapter(launchableApps());
            // The switches open at the stored flags, in the same way the sliders do.
            DeviceStatusModel settings = MainApplication.getAppSettings();
            featureSwitch(b.getRoot(), R.id.switchNotifications, settings.notificationsEnabled.get());
            featureSwitch(b.getRoot(), R.id.switchCalls, settings.callsEnabled.get());
            featureSwitch(b.getRoot(), R.id.switchMessages, settings.messagesEnabled.get());
        }
        return b.getRoot();
    }

    /** A slider of DISPLAY_SETTINGS: opens at its stored position; a move reaches onProgressChanged. */
    private void slider(View root, int id, int position) {
        SeekBar slider = root.findViewById(id);
        slider.setProgress(position);
        // The listener is attached after setProgress, so placing the stored value does not come
        // back through onProgressChanged as a change to send.
        slider.setOnSeekBarChangeListener(this);
    }

    /** A switch of NOTIFICATION_SETTINGS: opens at its stored flag; a flip reaches onCheckedChanged. */
    private void featureSwitch(View root, int id, boolean checked) {
        CompoundButton feature = root.findViewById(id);
        feature.setChecked(checked);
        // The listener is attached after setChecked, so the stored flag is not reported back
        // through onCheckedChanged as a flip.
        feature.setOnCheckedChangeListener(this);
    }

    /** LE_SETTING: the status follows the link; a bonded watch opens the success screen, a dropped link or a refused bond the failure screen. */
    private void followLink(final MainActivity activity, final TextView status) {
        linkReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // default covers both ACTION_GATT_DISCONNECTED and DEVICE_BONDING_FAILED. Any
                // action later added to the filter would also open the failure screen unless it
                // gets its own case.
                switch (intent.getAction()) {
                    case "com.syvolia.bluetooth.le.ACTION_GATT_CONNECTED":
                        status.setText(R.string.le_setting_connected);
                        break;
                    case "com.syvolia.bluetooth.le.DEVICE_IS_BONDED":
                        activity.showFragment("dot.app.fragment.FRAGMENT_LE_PAIRING_SUCCESS");
                        break;
                    default:
                        activity.showFragment("dot.app.fragment.FRAGMENT_LE_PAIRING_FAILURE");
                }
            }
        };
        IntentFilter filter = new IntentFilter("com.syvolia.bluetooth.le.ACTION_GATT_CONNECTED");
        filter.addAction("com.syvolia.bluetooth.le.DEVICE_IS_BONDED");
        filter.addAction("com.syvolia.bluetooth.le.ACTION_GATT_DISCONNECTED");
        filter.addAction("com.syvolia.bluetooth.le.DEVICE_BONDING_FAILED");
        // RECEIVER_NOT_EXPORTED keeps other apps' broadcasts out. The receiver is registered on
        // the activity, so onDestroyView has to unregister it through that same activity.
        activity.registerReceiver(linkReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    /** Asks for the weather where the phone is, in the ticked unit; without an answer the views stay empty. */
    private void queryWeather(final MainActivity activity) {
        // The unit is read once here and captured, so the label in showWeather matches the unit
        // the request asked for, even if the boxes change before the answer arrives.
        final boolean fahrenheit = weather.fahrenheitCheckBox.isChecked();
        // For latitude 35.0 and longitude 139.5 the place text is "(35.0,139.5)", which the inner
        // select uses as its place text.
        String place = "(" + weatherLocation.getLatitude() + "," + weatherLocation.getLongitude() + ")";
        // The query asks for the forecast of the first place found for that text, with u set to f
        // or c from the ticked box, and requests a JSON answer.
        WeatherService.ServiceFactory.getService().queryWeather("select * from weather.forecast where woeid in "
                + "(select woeid from geo.places(1) where text=\"" + place + "\") and u='" + (fahrenheit ? "f" : "c") + "'", "json")
                .enqueue(new Callback<YahooResponse>() {
                    @Override
                    public void onResponse(Call<YahooResponse> call, final Response<YahooResponse> response) {
                        // The answer is shown through runOnUiThread because showWeather writes to
                        // views.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showWeather(activity, response.body(), fahrenheit);
                            }
                        });
                    }

                    @Override
                    public void onFailure(Call<YahooResponse> call, Throwable t) {
                        // Nothing retries a failed request; the next location fix or unit click
                        // queries again.
                        DotLog.error("Weather query failed: " + t.getMessage());
                    }
                });
    }

    private void showWeather(MainActivity activity, YahooResponse answer, boolean fahrenheit) {
        // A missing level anywhere in the answer leaves the views as they were. This includes the
        // null body of an unsuccessful response.
        if (answer == null || answer.getQuery() == null || answer.getQuery().getResults() == null) {
            return;
        }
        WeatherItem channel = answer.getQuery().getResults().getChannel();
        ConditionDetail condition = channel.getItem().getCondition();
        weather.cityText.setText(channel.getLocation().getCity());
        weather.weatherText.setText(activity.getString(R.string.weather_condition, condition.getCode()));
        // A temperature of 21 from a Fahrenheit query shows as "21°F"; the suffix comes from the
        // captured flag, not from the answer.
        weather.temperatureText.setText(condition.getTemp() + (fahrenheit ? "°F" : "°C"));
        // The time shown is when the answer was displayed, formatted by DeviceUtils, not a time
        // taken from the answer.
        weather.weatherTimeText.setText(DeviceUtils.getDateFormat().format(new Date()));
    }

    @Override
    public void onDestroyView() {
        // leaving the screen stops its scan and its link updates
        if (scanViewModel != null) {
            scanViewModel.stopScan();
        }
        if (linkReceiver != null) {
            getActivity().unregisterReceiver(linkReceiver);
        }
        super.onDestroyView();
    }

    /**
     * Makes one entry per activity that answers the launcher intent, holding its package name,
     * label and icon. An app with two launcher activities therefore gives two entries, and if none
     * are found the adapter is empty.
     */
    private NotificationAppAdapter launchableApps() {
        PackageManager pm = getContext().getPackageManager();
        NotificationAppAdapter adapter = new NotificationAppAdapter();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        for (ResolveInfo info : pm.queryIntentActivities(launcher, 0)) {
            NotificationItem item = new NotificationItem();
            item.setPackageName(info.activityInfo.packageName);
            item.setAppName(info.loadLabel(pm).toString());
            item.setIcon(info.loadIcon(pm));
            adapter.addEntry(item);
        }
        return adapter;
    }

    /**
     * Asks the update server for the newest release of the watch's model and the languages it
     * holds, then updates the watch with it.
     */
    private static void updateFirmware() {
        // The model name from the app settings decides which release and which languages the
        // server is asked about.
        String device = MainApplication.getAppSettings().modelName.get();
        DfuApi dfu = MainApplication.getDfuClient();
        try {
            VersionResponse latest = dfu.checkVersion(null, device).execute().body();
            // The language check runs only when a version came back, and it asks for that
            // version's languages. A null at either step falls through to the status message.
            LanguageResponse languages = latest == null ? null : dfu.checkLanguage(latest.getVersion(), device).execute().body();
            if (languages != null) {
                // Languages ["en","de"] are joined to "en,de" and passed with the version; the
                // early return skips the status message.
                DfuService.startUpdate(device, TextUtils.join(",", languages.getLanguages()), latest.getVersion());
                return;
            }
        } catch (IOException e) {
            // A network error is logged and then also reported through the status text below.
            DotLog.error("Firmware check failed: " + e.getMessage());
        }
        MainApplication.getAppSettings().statusText.set("No firmware to update");
    }

    /** Shows the signed-in email, or the server's message, in a toast. */
    private ResponseCallback<UserInfo> showAnswer(final MainActivity activity) {
        return new ResponseCallback<UserInfo>() {
            @Override
            public void onSuccess(UserInfo user) {
                // user is never null here, because FormViewModel.answer calls onSuccess only with
                // a non-null body and storeUser passes it on unchanged.
                toastOnScreen(activity, user.getEmail());
            }

            @Override
            public void onFailure(String message) {
                toastOnScreen(activity, message);
            }
        };
    }

    // The answers come on the network's thread; a toast shows from the screen's, while it is there.
    private void toastOnScreen(MainActivity activity, final String message) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Once the fragment is detached the toast is dropped, although FormViewModel has
                // already stored the user; AccountTest's
                // answerAfterTheFormIsLeftIsStoredWithoutAToast checks exactly that.
                if (isAdded()) {
                    showToast(message);
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Two lists use this listener: the memo list, told apart by its id, and the scan's device
        // list, which takes every other case.
        if (parent.getId() == R.id.listviewMemo) {
            // The tapped reminder is loaded into the shared AlarmViewModel first, so the edit
            // screen opens holding its fields.
            AlarmViewModel.getInstance().loadReminder((ItemModel) parent.getItemAtPosition(position));
            ((MainActivity) getActivity()).showFragment("dot.app.fragment.FRAGMENT_MEMO_EDIT");
            return;
        }
        // The scan stops before the connection starts. LE_SETTING then reports the link through
        // the receiver that followLink registers.
        scanViewModel.stopScan();
        MainApplication.getWatchService().connect(scanViewModel.getDevice(position));
        ((MainActivity) getActivity()).showFragment("dot.app.fragment.FRAGMENT_LE_SETTING");
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        CommandViewModel settings = CommandViewModel.getInstance();
        // Ids other than the three sliders are ignored. fromUser is passed on unchanged, so
        // CommandViewModel decides what to do with moves that did not come from the user.
        switch (seekBar.getId()) {
            case R.id.seekAutoScrollSpeed:
                settings.setAutoScrollSpeed(seekBar, progress, fromUser);
                break;
            case R.id.seekVibrationStrength:
                settings.setVibrationStrength(seekBar, progress, fromUser);
                break;
            case R.id.seekStandbyTime:
                settings.setStandbyTime(seekBar, progress, fromUser);
                break;
        }
    }

    /**
     * Only the live progress matters, so the start and stop of a touch do nothing.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        CommandViewModel settings = CommandViewModel.getInstance();
        // As with the sliders, each switch maps to one CommandViewModel setter by id, and other
        // ids are ignored.
        switch (button.getId()) {
            case R.id.switchNotifications:
                settings.setNotificationsEnabled(button, isChecked);
                break;
            case R.id.switchCalls:
                settings.setCallsEnabled(button, isChecked);
                break;
            case R.id.switchMessages:
                settings.setMessagesEnabled(button, isChecked);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        MainActivity activity = (MainActivity) getActivity();
        AlarmViewModel alarms = AlarmViewModel.getInstance();
        // One listener serves every screen, so the case is chosen by view id; ids not listed here
        // do nothing.
        switch (v.getId()) {
            case R.id.btnAddAlarm:
                // At the limit a toast explains why and no alarm is prepared; otherwise
                // prepareNewAlarm gets the activity.
                if (alarms.isAlarmLimitReached()) {
                    showToast(getString(R.string.alarm_limit_reached));
                } else {
                    alarms.prepareNewAlarm(activity);
                }
                break;
            case R.id.btnSaveAlarm:
                alarms.saveAlarm();
                activity.showFragment("dot.app.fragment.FRAGMENT_ALARM_LIST");
                break;
            case R.id.btnAddMemo:
                if (alarms.isReminderLimitReached()) {
                    showToast(getString(R.string.memo_limit_reached));
                } else {
                    // a new memo: saving adds it
                    alarms.isReminderEditing.set(false);
                    activity.showFragment("dot.app.fragment.FRAGMENT_MEMO_EDIT");
                }
                break;
            case R.id.btnEditMemo:
                alarms.toggleReminderEditing();
                break;
            case R.id.btnSelectMsg:
                alarms.toggleSelectMode();
                break;
            case R.id.btnMoveAlarmListFragment:
                activity.showFragment("dot.app.fragment.FRAGMENT_ALARM_LIST");
                break;
            case R.id.btnSaveMemo:
                alarms.saveReminder();
                activity.showFragment("dot.app.fragment.FRAGMENT_MEMO_LIST");
                break;
            // formViewModel is set by the contact-form branch of onCreateView, which is the screen
            // that carries these buttons.
            case R.id.btnLogin:
                formViewModel.login(showAnswer(activity));
                break;
            case R.id.btnSignUp:
                formViewModel.signUp(showAnswer(activity));
                break;
            case R.id.checkboxCelsius:
            case R.id.checkboxFahrenheit:
                // one unit at a time: the box ticked last
                weather.celsiusCheckBox.setChecked(v.getId() == R.id.checkboxCelsius);
                weather.fahrenheitCheckBox.setChecked(v.getId() == R.id.checkboxFahrenheit);
                // Before the first location fix no query is made; the location callback will ask
                // later with whichever unit is ticked then.
                if (weatherLocation != null) {
                    queryWeather(activity);
                }
                break;
            case R.id.btnDfu:
                // updateFirmware makes blocking network calls, so it runs on a new thread rather
                // than on the UI thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        updateFirmware();
                    }
                }).start();
                break;
        }
    }
}
