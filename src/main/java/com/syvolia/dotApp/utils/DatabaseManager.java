/*
 * Wraps a Realm database that stores alarms, memos, saved messages, saved places, key/value
 * settings, per-package enabled flags, login data and users. Most methods open their own Realm
 * instance from the shared configuration and close it in a finally block, and most writes run
 * through executeTransactionAsync on a background thread. Several success callbacks push the new
 * state to the watch as CmdSetAlarm or CmdSetLabel commands. Settings are SavedPlaceLabel rows
 * looked up by key, and package flags are SavedPlaceFlag rows looked up by label.
 * unpairedDeviceLabel is an observable field seeded from the last saved device name.
 */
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

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

public class DatabaseManager extends Observable {

    /**
     * Opened once in the constructor and kept open until close(). Other methods do not use it;
     * they take their own instances from openRealm.
     */
    public Realm realm;
    /**
     * Built once in the constructor with schema version 0. Because of
     * deleteRealmIfMigrationNeeded, a schema change deletes the whole database instead of
     * migrating it, so all stored alarms, memos and settings are lost on such a change.
     */
    private RealmConfiguration realmConfig;

    /**
     * Starts as the unpaired-device string resource, and the constructor replaces it when a last
     * device name is stored. This initializer calls MainApplication.getInstance(), so the
     * application instance must already be set when a DatabaseManager is built.
     */
    public ObservableField<String> unpairedDeviceLabel =
            new ObservableField<>(MainApplication.getInstance().getString(R.string.frag_settings_unpaired_device));

    /**
     * Package-private, so only classes in this package can create one, as MainApplication.onCreate
     * does. Realm.init must run before any Realm.getInstance call, which is why it comes first.
     */
    DatabaseManager(Context context) {
        Realm.init(context);

        this.realmConfig = new RealmConfiguration.Builder()
                .schemaVersion(0)
                .deleteRealmIfMigrationNeeded()
                .build();

        this.realm = Realm.getInstance(realmConfig);

        // getLastDeviceName defaults to the empty string when nothing is stored, so in that case
        // the resource label is kept.
        if (!getLastDeviceName().isEmpty())
            unpairedDeviceLabel.set(getLastDeviceName());
    }

    /**
     * Every call gives a separate instance that the caller has to close; the methods below close
     * theirs in finally blocks.
     */
    private Realm openRealm() {
        return Realm.getInstance(realmConfig);
    }

    /**
     * Inserts localData as a new object on a background thread. The outcome is only logged; no
     * value tells the caller whether the insert succeeded.
     */
    public void addLocalData(final LocalData localData) {
        Realm realm = openRealm();

        try {
            realm.beginTransaction();
            realm.executeTransactionAsync(
                    new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            realm.copyToRealm(localData);
                        }
                    },
                    new Realm.Transaction.OnSuccess() {
                        @Override
                        public void onSuccess() {
                            Log.i("Dot-DatabaseManager", "New Localdata is created.");
                        }
                    },
                    new Realm.Transaction.OnError() {
                        @Override
                        public void onError(Throwable error) {
                            error.printStackTrace();
                            Log.e("Dot-DatabaseManager", "Localdata creation failed.");
                        }
                    }
            );
            realm.commitTransaction();

        } finally {
            realm.close();
        }
    }

    /**
     * The one-element array lets the anonymous transaction hand its result out, since a captured
     * local cannot be reassigned. The method returns null when no row has this account.
     */
    public LocalData getLocalDataByAccount(final String account) {

        LocalData[] localData = new LocalData[1];

        Realm realm = openRealm();
        try {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {

                    localData[0] = realm.where(LocalData.class).equalTo("account", account).findFirst();
                }
            });
        }
        finally {
            realm.close();
        }

        return localData[0];
    }

    /**
     * Builds a LocalData for the current user id with the usage flag set, then inserts it or
     * replaces the stored row with the same primary key, on a background thread.
     */
    public void saveLocalData(boolean isSaved) {
        Realm realm = openRealm();

        try {
            final LocalData localData = new LocalData(MainApplication.getAppSettings().getUserId());
            localData.setEnableUsageData(isSaved);

            realm.executeTransactionAsync(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    realm.copyToRealmOrUpdate(localData);
                }
            });
        } finally {
            realm.close();
        }
    }

    /**
     * The last device address and name are stored as ordinary settings under fixed keys, and both
     * getters read them back with an empty-string default.
     */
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
     * Reads without a transaction. Returns the stored value when a row with this key exists, even
     * if that value is null. Otherwise it returns defaultValue, which is itself null when the
     * caller passes null.
     */
    public String getSettingValue(String key, String defaultValue) {

        Realm realm = openRealm();

        try {
            SavedPlaceLabel savedPlaceLabel =
                    realm.where(SavedPlaceLabel.class).equalTo("key", key).findFirst();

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

    /**
     * The row is written asynchronously, so a getSettingValue made right after this call can still
     * return the old value.
     */
    public void saveSettingValue(String key, String value) {
        Realm realm = openRealm();
        try {
            final SavedPlaceLabel savedPlaceLabel = new SavedPlaceLabel(key, value);

            realm.executeTransactionAsync(
                    new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            realm.copyToRealmOrUpdate(savedPlaceLabel);
                        }
                    });
        } finally {
            realm.close();
        }
    }

    /**
     * Inserts or replaces place by its primary key on a background thread and does not wait for
     * the write.
     */
    public void saveSavedPlace(final SavedPlace place) {
        Realm realm = openRealm();

        try {
            realm.executeTransactionAsync(
                    new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            realm.copyToRealmOrUpdate(place);
                        }
                    });
        } finally {
            realm.close();
        }
    }

    /**
     * createNonExists is unboxed only when no place matches the address, so passing null in that
     * case throws NullPointerException.
     */
    public SavedPlace getSavedPlace(final String address, final Boolean createNonExists) {
        Realm realm = openRealm();

        try {
            SavedPlace savedPlace = realm.where(SavedPlace.class).equalTo("address", address).findFirst();
            // A missing place is created as an unmanaged object holding only the address, and its
            // save is queued asynchronously; the unmanaged object is returned at once.
            if (savedPlace == null && createNonExists) {
                savedPlace = new SavedPlace();
                savedPlace.setAddress(address);
                saveSavedPlace(savedPlace);
            }
            // A managed result is detached with copyFromRealm so that it stays readable after this
            // instance is closed. An unmanaged one is returned as it is, and no match without
            // creation gives null.
            return savedPlace != null ? (savedPlace.isManaged() ? realm.copyFromRealm(savedPlace) : savedPlace) : null;
        } finally {
            realm.close();
        }
    }

    /**
     * Inserts the alarm as a new object, and on success sends the whole alarm repository from
     * AlarmViewModel to the watch as a CmdSetAlarm. Failures are printed and logged only.
     */
    public void addAlarm(final Alarm alarm) {
        Realm realm = openRealm();

        try {
            realm.beginTransaction();
            realm.executeTransactionAsync(
                    new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            realm.copyToRealm(alarm);
                        }
                    },
                    new Realm.Transaction.OnSuccess() {
                        @Override
                        public void onSuccess() {
                            Log.i("Dot-DatabaseManager", "New alarm is added.");

                            MainApplication.getWatchService().sendCommand(
                                    new CmdSetAlarm(AlarmViewModel.getInstance().getAlarmRepository()));
                        }
                    },
                    new Realm.Transaction.OnError() {
                        @Override
                        public void onError(Throwable error) {
                            error.printStackTrace();
                            Log.e("Dot-DatabaseManager", "Adding new alarm transaction failed.");
                        }
                    }
            );
            realm.commitTransaction();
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
        final Realm realm = openRealm();

        try {
            realm.executeTransactionAsync(
                    new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            // The duplicate check runs inside the same write transaction as the
                            // insert, so the lookup and the copy see the same state.
                            ActionModel searchingModel =
                                    realm
                                            .where(ActionModel.class)
                                            .equalTo("name", actionModel.getName())
                                            .equalTo("message", actionModel.getMessage())
                                            .equalTo("date", actionModel.getDate())
                                            .findFirst();

                            if (searchingModel == null) {
                                realm.copyToRealm(actionModel);
                            }
                        }
                    },
                    new Realm.Transaction.OnSuccess() {
                        @Override
                        public void onSuccess() {
                            Log.i("Dot-DatabaseManager", "New message is saved.");

                            AlarmViewModel alarmViewModel = AlarmViewModel.getInstance();
                            alarmViewModel.hasSnooze.set(true);

                        }
                    },
                    new Realm.Transaction.OnError() {
                        @Override
                        public void onError(Throwable error) {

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
     * Inserts or replaces the alarm by its primary key on a background thread. On success it
     * resends the full alarm repository to the watch; errors are only printed.
     */
    public void updateAlarm(final Alarm alarm) {
        Realm realm = openRealm();

        try {
            realm.executeTransactionAsync(
                    new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            realm.copyToRealmOrUpdate(alarm);
                        }
                    },
                    new Realm.Transaction.OnSuccess() {
                        @Override
                        public void onSuccess() {

                            AlarmViewModel alarmViewModel = AlarmViewModel.getInstance();

                            MainApplication.getWatchService()
                                    .sendCommand(new CmdSetAlarm(alarmViewModel.getAlarmRepository()));
                        }
                    },
                    new Realm.Transaction.OnError() {
                        @Override
                        public void onError(Throwable error) {
                            error.printStackTrace();
                        }
                });
        }  finally {
            realm.close();
        }
    }

    /**
     * Runs synchronously and changes only the enabled flag of the stored alarm with the same id.
     * No command is sent to the watch from here.
     */
    public void updateAlarmEnabled(final Alarm alarm, final boolean isEnabled) {

        Realm realm = openRealm();
        try {
            realm.executeTransaction(
                    new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            Alarm updateAlarm = realm.where(Alarm.class)
                                    .equalTo("id", alarm.getId()).findFirst();
                            // An alarm with this id must exist, otherwise updateAlarm is null and
                            // the transaction throws.
                            updateAlarm.setEnabled(isEnabled);
                        }
                    });
        } finally {
            realm.close();
        }
    }

    /**
     * Deletes every Alarm row in a synchronous transaction. The count is read before the delete
     * only so that it can be logged.
     */
    public void clearAlarms() {
        Realm realm = openRealm();

        try {
            RealmResults<Alarm> alarms = realm.where(Alarm.class).findAll();
            Log.d("Dot-DatabaseManager", "CLear all Alarms: " + alarms.size());

            realm.beginTransaction();
            alarms.deleteAllFromRealm();
            realm.commitTransaction();
        } finally {
            realm.close();
        }
    }

    public RealmResults<Alarm> getAlarms() {
        Realm realm = openRealm();

        try {
            return realm.where(Alarm.class).findAll().sort("id");
        } finally {
            realm.close();
        }
    }

    /**
     * alarm has to be a managed Realm object, because deleteFromRealm on an unmanaged object
     * throws.
     */
    public void deleteAlarm(final Alarm alarm) {
        Realm realm = openRealm();

        try {
            realm.beginTransaction();
            alarm.deleteFromRealm();
            realm.commitTransaction();
        } finally {
            realm.close();
        }
    }

    /**
     * Applies enabled states from a received byte array to the stored alarms, matched in ascending
     * id order. Byte 1 holds a total that is only logged. The k-th alarm, counting from 1, reads
     * byte k*4+1, and stored alarms whose byte lies past the end of the array keep their current
     * state.
     */
    public void updateAlarmStates(final byte[] receivedData) {

        // Fewer than two bytes carry no count, so nothing is changed.
        if (receivedData == null || receivedData.length < 2) {
            return;
        }

        int totalAlarmCount = receivedData[1];

        DotLog.debug("totalAlarmCount: " + totalAlarmCount);

        Realm realm = openRealm();

        try {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {

                    // Sorting by id fixes which byte slot belongs to which alarm, so a change to
                    // the alarm ids shifts that mapping.
                    RealmResults<Alarm> allAlarms = realm.where(Alarm.class).findAll().sort("id");

                    int index = 0;
                    for (Alarm alarm : allAlarms) {

                        index += 1;

                        boolean alarmEnabledFlag = false;

                        int head = index * 4 + 1; // head: 5, 9, 13, ...

                        // For example, a 9-byte array updates only the first alarm, from byte 5,
                        // because the second alarm would need byte 9 and 9 is not below the
                        // length.
                        if (head >= receivedData.length) {
                            break;
                        }

                        // Only the top bit decides the flag. For example, 0x83 enables the alarm
                        // and 0x03 disables it.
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
     * Gives the memo the lowest unused id before inserting it. On success it sends the memo to the
     * watch as CmdSetLabel(0, memo); failures are printed and logged only.
     */
    public void addMemo(final ItemModel memo) {
        DotLog.debug();

        Realm realm = openRealm();

        try {
            memo.setId(nextMemoId());

            realm.beginTransaction();
            realm.executeTransactionAsync(
                    new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            realm.copyToRealm(memo);
                        }
                    },
                    new Realm.Transaction.OnSuccess() {
                        @Override
                        public void onSuccess() {
                            Log.i("Dot-DatabaseManager", "New memo is added.");

                            MainApplication.getWatchService().sendCommand(new CmdSetLabel(0, memo));
                        }
                    },
                    new Realm.Transaction.OnError() {
                        @Override
                        public void onError(Throwable error) {
                            error.printStackTrace();

                            Log.e("Dot-DatabaseManager", "Adding new memo transaction failed.");
                        }
                    }
            );
            realm.commitTransaction();
        } finally {
            realm.close();
        }
    }

    /**
     * Looks the memo up by id in the timestamp-sorted list. On a match it sends CmdSetLabel(id, 2)
     * and logs the memo's 1-based position, so the third entry logs 3. The memo is deleted even
     * when no entry matches, and it must be managed for deleteFromRealm to work.
     */
    public void deleteMemo(final ItemModel memo) {

        Realm realm = openRealm();
        try {
            int index=-1;
            RealmResults<ItemModel> list = getMemosSortedByTime();
            realm.beginTransaction();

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
            realm.commitTransaction();
        } finally {
            realm.close();
        }
    }

    /**
     * Copies only the content onto the stored memo that has the same id, in a synchronous
     * transaction. It then sends CmdSetLabel(1, memo), even when no stored memo matched.
     */
    public void updateMemo(final ItemModel memo) {
        DotLog.debug();

        Realm realm = openRealm();
        try {
            realm.executeTransaction(
                    new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            ItemModel item = realm.where(ItemModel.class)
                                    .equalTo("id", memo.getId()).findFirst();

                            if (item != null) {
                                item.setContent(memo.getContent());
                                realm.copyToRealmOrUpdate(item);
                            }
                        }
                    });

            MainApplication.getWatchService().sendCommand(new CmdSetLabel(1, memo));
        } finally {
            realm.close();
        }
    }

    /**
     * Returns the memos in ascending timestamp order; deleteMemo uses this order for the position
     * it logs.
     */
    public RealmResults<ItemModel> getMemosSortedByTime() {
        Realm realm = openRealm();

        try {
            return realm.where(ItemModel.class).findAll().sort("timestamp");
        } finally {
            realm.close();
        }
    }

    // Used for the index of new memo.
    public RealmResults<ItemModel> getMemoNumbers() {
        Realm realm = openRealm();

        try {
            return realm.where(ItemModel.class).findAll().sort("id");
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

        Realm realm = openRealm();
        try {
            int index = 1;

            RealmResults<ItemModel> array = getMemoNumbers();

            realm.beginTransaction();
            // The scan stops at the first gap. For example, ids 1 and 3 stop at index 2, because
            // entry 1 holds 3 and not 2.
            while (index < array.size()+1 && array.get(index-1).getId() == index) {
                index++;
            }
            realm.commitTransaction();

            DotLog.debug("New Memo ID: " + index);
            return index;
        } finally {
            realm.close();
        }
    }

    /**
     * actionModel must be a managed object; it is deleted synchronously.
     */
    public void deleteMessage(final ActionModel actionModel) {
        Realm realm = openRealm();

        try {
            realm.beginTransaction();
            actionModel.deleteFromRealm();
            realm.commitTransaction();
        } finally {
            realm.close();
        }
    }

    /**
     * Newest first, because date is sorted in descending order.
     */
    public RealmResults<ActionModel> getMessagesByDate() {
        Realm realm = openRealm();

        try {
            return realm.where(ActionModel.class).findAll().sort("date", Sort.DESCENDING);
        } finally {
            realm.close();
        }
    }

    /**
     * Deletes the saved place with this address on a background thread. When no place has that
     * address, nothing is deleted.
     */
    public void deleteSavedPlace(final String address) {
        Realm realm = openRealm();

        try {
            realm.executeTransactionAsync(
                    new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            SavedPlace savedPlace =
                                    realm.where(SavedPlace.class).equalTo("address", address).findFirst();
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
     * Inserts or replaces the flag row for packageName on a background thread, so a later
     * isPackageEnabled call can still return the old value.
     */
    public void setPackageEnabled(final String packageName, final boolean enabled) {
        Realm realm = openRealm();

        Log.d("Dot-DatabaseManager", packageName + " " + enabled);
        try {
            final SavedPlaceFlag savedPlaceFlag = new SavedPlaceFlag(packageName, enabled);
            realm.executeTransactionAsync(
                    new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            realm.copyToRealmOrUpdate(savedPlaceFlag);
                        }
                    });
        } finally {
            realm.close();
        }
    }

    /**
     * Collects the labels of flags stored as disabled and returns an empty list when there are
     * none. Packages with no row are never listed, matching isPackageEnabled, which treats them as
     * enabled.
     */
    public List<String> getDisabledPackages() {
        Realm realm = openRealm();

        try {
            List<String> disabledPackages = new ArrayList<String>();

            RealmResults<SavedPlaceFlag> savedPlaceFlag =
                    realm.where(SavedPlaceFlag.class).equalTo("enabled", false).findAll();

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

    /**
     * Deletes every package flag synchronously, so after this call every package reads as enabled.
     */
    public void removeAllEnabledFlags() {
        Realm realm = openRealm();

        try {
            realm.executeTransaction(
                    new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            realm.where(SavedPlaceFlag.class).findAll().deleteAllFromRealm();
                        }
                    });
        } finally {
            realm.close();
        }
    }

    /**
     * A package with no stored flag counts as enabled; otherwise the stored flag is returned.
     */
    public boolean isPackageEnabled(String packageName) {
        Realm realm = openRealm();

        try {
            SavedPlaceFlag savedPlaceFlag =
                    realm.where(SavedPlaceFlag.class).equalTo("label", packageName).findFirst();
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
     * Returns the first user with this email, or null when none matches.
     */
    public UserInfo getUserInfo(final String email) {
        Realm realm = openRealm();

        try {
            return realm.where(UserInfo.class).equalTo("email", email).findFirst();
        } finally {
            realm.close();
        }
    }

    /**
     * Inserts userInfo or replaces the stored user with the same primary key, on a background
     * thread. Success and failure are only logged.
     */
    public void addUser(final UserInfo userInfo) {
        Realm realm = openRealm();

        try {
            realm.executeTransactionAsync(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    realm.copyToRealmOrUpdate(userInfo);
                }
            }, new Realm.Transaction.OnSuccess() {
                @Override
                public void onSuccess() {
                    Log.i("Dot-DatabaseManager", "New user is added.");
                }
            }, new Realm.Transaction.OnError() {
                @Override
                public void onError(Throwable error) {
                    Log.e("Dot-DatabaseManager", "Adding new user transaction failed.");
                }
            });
        } finally {
            realm.close();
        }
    }

    /**
     * Closes only the instance opened in the constructor; instances from openRealm are closed by
     * the methods that opened them.
     */
    public void close() {
        if (realm != null)
            realm.close();
    }
}
