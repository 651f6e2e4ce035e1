/*
 * Maps a key string to a value string, and the key is the primary key, so each key holds one
 * value. Callers read the key through getKey but the value only through realmGet$value. Either
 * field changes only through the realmSet$ methods.
 */
package com.syvolia.dotApp.model.saved;

import io.realm.RealmObject;
import io.realm.SavedPlaceLabelRealmProxyInterface;
import io.realm.annotations.PrimaryKey;

/**
 * Persisted key/value pair.
 */
public class SavedPlaceLabel extends RealmObject implements SavedPlaceLabelRealmProxyInterface {

    @PrimaryKey
    private String key;
    private String value;

    public SavedPlaceLabel() {
    }

    public SavedPlaceLabel(String key, String value) {
        realmSet$key(key);
        realmSet$value(value);
    }

    public String getKey() {
        return realmGet$key();
    }

    @Override
    public void realmSet$key(String key) {
        this.key = key;
    }

    @Override
    public String realmGet$key() {
        return key;
    }

    @Override
    public void realmSet$value(String value) {
        this.value = value;
    }

    @Override
    public String realmGet$value() {
        return value;
    }
}
