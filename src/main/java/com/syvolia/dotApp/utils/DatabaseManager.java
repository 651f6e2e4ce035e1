package com.syvolia.dotApp.utils;

import android.content.Context;
import android.databinding.ObservableField;
import android.util.Log;

import com.syvolia.dotApp.R;
import com.syvolia.dotApp.model.alarm.Alarm;
import com.syvolia.dotApp.model.command.CmdSetAlarm;
import com.syvolia.dotApp.model.command.CmdSetLabel;
import com.syvolia.dotApp.model.login.LocalData;
import com.syvolia.dotApp.model.login.UserInfo;
import com.syvolia.dotApp.model.memo.ItemModel;
import com.syvolia.dotApp.model.saved.SavedPlace;
import com.syvolia.dotApp.model.saved.SavedPlaceFlag;
import com.syvolia.dotApp.model.saved.SavedPlaceLabel;
import com.syvolia.dotApp.model.savedmessage.ActionModel;
import com.syvolia.dotApp.viewmodel.AlarmViewModel;
import com.syvolia.util.DotLog;

import io.realm.ac;
import io.realm.ak;
import io.realm.ap;
import io.realm.x;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

/**
 * Wraps the app's database access. The realm field stays open for the manager's lifetime and is
 * closed by close(). Most methods open their own instance and close it in finally.
 */
public class DatabaseManager extends Observable {

    public x realm;
    private ac realmConfig;

    /**
     * Field initializers run before the constructor, so MainApplication.getInstance() must already
     * be set when this class is created.
     */
    public ObservableField<String> unpairedDeviceLabel =
            new ObservableField<>(MainApplication.getInstance().getString(R.string.frag_settings_unpaired_device));

    DatabaseManager(Context context) {
        x.a(context);

        this.realmConfig = new ac.a_2()
                .a(0)
                .a()
                .b();

        this.realm = x.b(realmConfig);

        // The stored device name replaces the default label only when it is non-empty.
        // getLastDeviceName() falls back to "" when nothing is saved.
        if (!getLastDeviceName().isEmpty())
            unpairedDeviceLabel.set(getLastDeviceName());
    }

    private x openRealm() {
        return x.b(realmConfig);
    }

    public void addLocalData(final LocalData localData) {
        x realm = openRealm();

        try {
            realm.b();
            realm.a(
                    new x.a_2() {
                        @Override
                        public void a(x realm) {
                            realm.a(localData);
                        }
                    },
                    new x.a_2.b_2() {
                        @Override
                        public void a() {
                            Log.i("Dot-DatabaseManager", "New Localdata is created.");
                        }
                    },
                    new x.a_2.a_3() {
                        @Override
                        public void a(Throwable error) {
                            error.printStackTrace();
                            Log.e("Dot-DatabaseManager", "Localdata creation failed.");
                        }
                    }
            );
            realm.c();

        } finally {
            realm.close();
        }
    }

    /**
     * Returns the first LocalData whose account matches, or null. The one-element array lets the
     * callback hand the result out.
     */
    public LocalData getLocalDataByAccount(final String account) {

        LocalData[] localData = new LocalData[1];

        x realm = openRealm();
        try {
            realm.a(new x.a_2() {
                @Override
                public void a(x realm) {

                    localData[0] = realm.a(LocalData.class).a("account", account).b();
                }
            });
        }
        finally {
            realm.close();
        }

        return localData[0];
    }

    public void saveLocalData(boolean isSaved) {
        x realm = openRealm();

        try {
            // The stored record is built from the current user id.
            final LocalData localData = new LocalData(MainApplication.getAppSettings().getUserId());
            localData.setEnableUsageData(isSaved);

            realm.b(new x.a_2() {
                @Override
                public void a(x realm) {
                    realm.b(localData);
                }
            });
        } finally {
            realm.close();
        }
    }

    public void saveLastDeviceAddress(String address) {
        DotLog.debug();

        saveSettingValue("DATA_KEY_LAST_DEVICE_ADDRESS", address);
    }

    public void saveLastDeviceName(String name) {
        DotLog.debug();

        saveSettingValue("DATA_KEY_LAST_DEVICE_NAME", name);
    }

    public String getLastDeviceAddress() {
        DotLog.debug();

        return getSettingValue("DATA_KEY_LAST_DEVICE_ADDRESS", "");
    }

    public String getLastDeviceName() {
        return getSettingValue("DATA_KEY_LAST_DEVICE_NAME", "");
    }

    /**
     * When no row has this key, the result is defaultValue, or null if defaultValue is null too.
     */
    public String getSettingValue(String key, String defaultValue) {

        x realm = openRealm();

        try {
            SavedPlaceLabel savedPlaceLabel =
                    realm.a(SavedPlaceLabel.class).a("key", key).b();

            if (savedPlaceLabel != null) {
                return savedPlaceLabel.realmGet$value();
            } else if (defaultValue != null) {
                return defaultValue;
            }
        } finally {
            realm.close();
        }

        return null;
    }

    public void saveSettingValue(String key, String value) {
        x realm = openRealm();
        try {
            final SavedPlaceLabel savedPlaceLabel = new SavedPlaceLabel(key, value);

            realm.b(
                    new x.a_2() {
                        @Override
                        public void a(x realm) {
                            realm.b(savedPlaceLabel);
                        }
                    });
        } finally {
            realm.close();
        }
    }

    public void saveSavedPlace(final SavedPlace place) {
        x realm = openRealm();

        try {
            realm.b(
                    new x.a_2() {
                        @Override
                        public void a(x realm) {
                            realm.b(place);
                        }
                    });
        } finally {
            realm.close();
        }
    }

    /**
     * createNonExists is unboxed when no place matches, so it must not be null in that case. A
     * newly created place is saved through saveSavedPlace before it is returned.
     */
    public SavedPlace getSavedPlace(final String address, final Boolean createNonExists) {
        x realm = openRealm();

        try {
            SavedPlace savedPlace = realm.a(SavedPlace.class).a("address", address).b();
            if (savedPlace == null && createNonExists) {
                savedPlace = new SavedPlace();
                savedPlace.setAddress(address);
                saveSavedPlace(savedPlace);
            }
            return savedPlace != null ? (savedPlace.isManaged() ? realm.c(savedPlace) : savedPlace) : null;
        } finally {
            realm.close();
        }
    }

    /**
     * The watch receives the full alarm list through CmdSetAlarm, and only from the success
     * callback. A failed transaction only logs.
     */
    public void addAlarm(final Alarm alarm) {
        x realm = openRealm();

        try {
            realm.b();
            realm.a(
                    new x.a_2() {
                        @Override
                        public void a(x realm) {
                            realm.a(alarm);
                        }
                    },
                    new x.a_2.b_2() {
                        @Override
                        public void a() {
                            Log.i("Dot-DatabaseManager", "New alarm is added.");

                            MainApplication.getWatchService().sendCommand(
                                    new CmdSetAlarm(AlarmViewModel.getInstance().getAlarmRepository()));
                        }
                    },
                    new x.a_2.a_3() {
                        @Override
                        public void a(Throwable error) {
                            error.printStackTrace();
                            Log.e("Dot-DatabaseManager", "Adding new alarm transaction failed.");
                        }
                    }
            );
            realm.c();
        }  finally {
            realm.close();
        }
    }

    /**
     * A message is inserted only when no stored one has the same name, message and date, so
     * repeats are skipped. The success callback sets hasSnooze even when the message was a
     * duplicate.
     */
    public void saveMessage(final ActionModel actionModel) {
        final x realm = openRealm();

        try {
            realm.a(
                    new x.a_2() {
                        @Override
                        public void a(x realm) {
                            ActionModel searchingModel =
                                    realm
                                            .a(ActionModel.class)
                                            .a("name", actionModel.getName())
                                            .a("message", actionModel.getMessage())
                                            .a("date", actionModel.getDate())
                                            .b();

                            if (searchingModel == null) {
                                realm.a(actionModel);
                            }
                        }
                    },
                    new x.a_2.b_2() {
                        @Override
                        public void a() {
                            Log.i("Dot-DatabaseManager", "New message is saved.");

                            AlarmViewModel alarmViewModel = AlarmViewModel.getInstance();
                            alarmViewModel.hasSnooze.set(true);

                        }
                    },
                    new x.a_2.a_3() {
                        @Override
                        public void a(Throwable error) {

                            Log.e("Dot-DatabaseManager", "Adding new message transaction failed.");
                            error.printStackTrace();

                        }
                    }
            );
        } finally {
            realm.close();
        }
    }

    /**
     * On success the whole alarm list is resent to the watch. On failure only the stack trace is
     * printed.
     */
    public void updateAlarm(final Alarm alarm) {
        x realm = openRealm();

        try {
            realm.a(
                    new x.a_2() {
                        @Override
                        public void a(x realm) {
                            realm.b(alarm);
                        }
                    },
                    new x.a_2.b_2() {
                        @Override
                        public void a() {

                            AlarmViewModel alarmViewModel = AlarmViewModel.getInstance();

                            MainApplication.getWatchService()
                                    .sendCommand(new CmdSetAlarm(alarmViewModel.getAlarmRepository()));
                        }
                    },
                    new x.a_2.a_3() {
                        @Override
                        public void a(Throwable error) {
                            error.printStackTrace();
                        }
                });
        }  finally {
            realm.close();
        }
    }

    public void updateAlarmEnabled(final Alarm alarm, final boolean isEnabled) {

        x realm = openRealm();
        try {
            realm.a(
                    new x.a_2() {
                        @Override
                        public void a(x realm) {
                            Alarm updateAlarm = realm.a(Alarm.class)
                                    .a("id", Integer.valueOf(alarm.getId())).b();
                            // An alarm with this id must exist, otherwise updateAlarm is null and
                            // the transaction throws.
                            updateAlarm.setEnabled(isEnabled);
                        }
                    });
        } finally {
            realm.close();
        }
    }

    public void clearAlarms() {
        x realm = openRealm();

        try {
            ak<Alarm> alarms = realm.a(Alarm.class).a();
            Log.d("Dot-DatabaseManager", "CLear all Alarms: " + alarms.size());

            realm.b();
            alarms.c();
            realm.c();
        } finally {
            realm.close();
        }
    }

    public ak<Alarm> getAlarms() {
        x realm = openRealm();

        try {
            return realm.a(Alarm.class).a().a("id");
        } finally {
            realm.close();
        }
    }

    public void deleteAlarm(final Alarm alarm) {
        x realm = openRealm();

        try {
            realm.b();
            alarm.deleteFromRealm();
            realm.c();
        } finally {
            realm.close();
        }
    }

    /**
     * The enabled state of alarm n (1-based, in the order of the query on "id") is bit 0x80 of
     * byte 4n+1. Data shorter than 2 bytes is ignored, and byte 1 is only logged.
     */
    public void updateAlarmStates(final byte[] receivedData) {

        if (receivedData == null || receivedData.length < 2) {
            return;
        }

        int totalAlarmCount = receivedData[1];

        DotLog.debug("totalAlarmCount: " + String.valueOf(totalAlarmCount));

        x realm = openRealm();

        try {
            realm.a(new x.a_2() {
                @Override
                public void a(x realm) {

                    ak<Alarm> allAlarms = realm.a(Alarm.class).a().a("id");

                    int index = 0;
                    for (Alarm alarm : allAlarms) {

                        index += 1;

                        boolean alarmEnabledFlag = false;

                        // The first alarm has index 1, so head is 5. With a 10-byte array, alarms
                        // one and two read bytes 5 and 9, and the loop stops at the third (13 >=
                        // 10), leaving later alarms unchanged.
                        int head = index * 4 + 1; // head: 5, 9, 13, ...

                        if (head >= receivedData.length) {
                            break;
                        }

                        // Only the top bit decides; the other bits of this byte are not read here.
                        if ((receivedData[head] & (byte)0x80) == (byte)0x80) {

                            alarmEnabledFlag = true;
                        }

                        DotLog.info(String.valueOf(alarmEnabledFlag));
                        alarm.setEnabled(alarmEnabledFlag);
                    }
                }
            });
        } finally {
            realm.close();
        }
    }


    /**
     * The memo number is assigned before the insert. The watch is told through CmdSetLabel only
     * from the success callback.
     */
    public void addMemo(final ItemModel memo) {
        DotLog.debug();

        x realm = openRealm();

        try {
            memo.setId(nextMemoId());

            realm.b();
            realm.a(
                    new x.a_2() {
                        @Override
                        public void a(x realm) {
                            realm.a(memo);
                        }
                    },
                    new x.a_2.b_2() {
                        @Override
                        public void a() {
                            Log.i("Dot-DatabaseManager", "New memo is added.");

                            MainApplication.getWatchService().sendCommand(new CmdSetLabel(0, memo));
                        }
                    },
                    new x.a_2.a_3() {
                        @Override
                        public void a(Throwable error) {
                            error.printStackTrace();

                            Log.e("Dot-DatabaseManager", "Adding new memo transaction failed.");
                        }
                    }
            );
            realm.c();
        } finally {
            realm.close();
        }
    }

    /**
     * CmdSetLabel goes to the watch only when the memo's number appears in the time-sorted list.
     * The row is deleted either way.
     */
    public void deleteMemo(final ItemModel memo) {

        x realm = openRealm();
        try {
            int index=-1;
            ak<ItemModel> list = getMemosSortedByTime();
            realm.b();

            for (int i=0;i<list.size();i++){
                if (list.get(i).getId()== memo.getId()){
                    MainApplication.getWatchService().sendCommand(new CmdSetLabel(memo.getId(), 2));
                    index=i;
                    index++;
                    Log.d("Dot-DatabaseManager", "deleted memo number: "+index);
                    break;
                }
            }
            memo.deleteFromRealm();
            realm.c();
        } finally {
            realm.close();
        }
    }

    /**
     * The watch update is sent whether or not a row with the memo's number was found.
     */
    public void updateMemo(final ItemModel memo) {
        DotLog.debug();

        x realm = openRealm();
        try {
            realm.a(
                    new x.a_2() {
                        @Override
                        public void a(x realm) {
                            ItemModel item = realm.a(ItemModel.class)
                                    .a("id", Integer.valueOf(memo.getId())).b();

                            if (item != null) {
                                item.setContent(memo.getContent());
                                realm.b(item);
                            }
                        }
                    });

            MainApplication.getWatchService().sendCommand(new CmdSetLabel(1, memo));
        } finally {
            realm.close();
        }
    }

    public ak<ItemModel> getMemosSortedByTime() {
        x realm = openRealm();

        try {
            return realm.a(ItemModel.class).a().a("timestamp");
        } finally {
            realm.close();
        }
    }

    // Used for the index of new memo.
    public ak<ItemModel> getMemoNumbers() {
        x realm = openRealm();

        try {
            return realm.a(ItemModel.class).a().a("id");
        } finally {
            realm.close();
        }
    }

    /**
     * Returns the lowest positive number not in use by walking the list from getMemoNumbers while
     * entry i-1 equals i. This relies on ascending id order. For example, numbers 1, 2, 4
     * give 3; numbers 1, 2, 3 give 4; no memos give 1.
     */
    private int nextMemoId() {
        DotLog.debug();

        x realm = openRealm();
        try {
            int index = 1;

            ak<ItemModel> array = getMemoNumbers();

            realm.b();
            while (index < array.size()+1 && array.get(index-1).getId() == index) {
                index++;
            }
            realm.c();

            DotLog.debug("New Memo ID: " + String.valueOf(index));
            return index;
        } finally {
            realm.close();
        }
    }

    public void deleteMessage(final ActionModel actionModel) {
        x realm = openRealm();

        try {
            realm.b();
            actionModel.deleteFromRealm();
            realm.c();
        } finally {
            realm.close();
        }
    }

    public ak<ActionModel> getMessagesByDate() {
        x realm = openRealm();

        try {
            return realm.a(ActionModel.class).a().a("date", ap.DESCENDING);
        } finally {
            realm.close();
        }
    }

    public void deleteSavedPlace(final String address) {
        x realm = openRealm();

        try {
            realm.b(
                    new x.a_2() {
                        @Override
                        public void a(x realm) {
                            SavedPlace savedPlace =
                                    realm.a(SavedPlace.class).a("address", address).b();
                            if (savedPlace != null) {
                                savedPlace.deleteFromRealm();
                            }
                        }
                    });
        } finally {
            realm.close();
        }
    }

    /**
     * Keeps one flag per package, which isPackageEnabled reads back.
     */
    public void setPackageEnabled(final String packageName, final boolean enabled) {
        x realm = openRealm();

        Log.d("Dot-DatabaseManager", packageName + " " + enabled);
        try {
            final SavedPlaceFlag savedPlaceFlag = new SavedPlaceFlag(packageName, enabled);
            realm.b(
                    new x.a_2() {
                        @Override
                        public void a(x realm) {
                            realm.b(savedPlaceFlag);
                        }
                    });
        } finally {
            realm.close();
        }
    }

    /**
     * Returns the labels of flags stored as disabled. The list is empty, never null, when there
     * are none.
     */
    public List<String> getDisabledPackages() {
        x realm = openRealm();

        try {
            List<String> disabledPackages = new ArrayList<String>();

            ak<SavedPlaceFlag> savedPlaceFlag =
                    realm.a(SavedPlaceFlag.class).a("enabled", Boolean.valueOf(false)).a();

            if (!savedPlaceFlag.isEmpty()) {
                for (SavedPlaceFlag sp : savedPlaceFlag) {
                    disabledPackages.add(sp.getLabel());
                }
            }
            return disabledPackages;
        } finally {
            realm.close();
        }
    }

    public void removeAllEnabledFlags() {
        x realm = openRealm();

        try {
            realm.a(
                    new x.a_2() {
                        @Override
                        public void a(x realm) {
                            realm.a(SavedPlaceFlag.class).a().c();
                        }
                    });
        } finally {
            realm.close();
        }
    }

    /**
     * A package with no stored flag counts as enabled.
     */
    public boolean isPackageEnabled(String packageName) {
        x realm = openRealm();

        try {
            SavedPlaceFlag savedPlaceFlag =
                    realm.a(SavedPlaceFlag.class).a("label", packageName).b();
            if (savedPlaceFlag == null) {
                return true;
            } else {
                return savedPlaceFlag.isEnabled();
            }
        } finally {
            realm.close();
        }
    }

    /**
     * Returns null when no user has this email.
     */
    public UserInfo getUserInfo(final String email) {
        x realm = openRealm();

        try {
            return realm.a(UserInfo.class).a("email", email).b();
        } finally {
            realm.close();
        }
    }

    public void addUser(final UserInfo userInfo) {
        x realm = openRealm();

        try {
            realm.a(new x.a_2() {
                @Override
                public void a(x realm) {
                    realm.b(userInfo);
                }
            }, new x.a_2.b_2() {
                @Override
                public void a() {
                    Log.i("Dot-DatabaseManager", "New user is added.");
                }
            }, new x.a_2.a_3() {
                @Override
                public void a(Throwable error) {
                    Log.e("Dot-DatabaseManager", "Adding new user transaction failed.");
                }
            });
        } finally {
            realm.close();
        }
    }

    /**
     * Closes only the long-lived field instance. MainApplication.onTerminate calls this.
     */
    public void close() {
        if (realm != null)
            realm.close();
    }
}
