/*
 * Realm record of a named on/off switch, keyed by its label. The two-argument constructor sets
 * both fields through the realmSet$ accessors, and the public getters read through realmGet$.
 * There are no public setters, so a flag changes only through realmSet$enabled or by saving a new
 * object with the same label.
 */
package com.syvolia.dotApp.model.saved;

import io.realm.RealmObject;
import io.realm.SavedPlaceFlagRealmProxyInterface;
import io.realm.annotations.PrimaryKey;

public class SavedPlaceFlag extends RealmObject implements SavedPlaceFlagRealmProxyInterface {

    @PrimaryKey
    private String label;
    private boolean enabled;

    public SavedPlaceFlag() {
    }

    public SavedPlaceFlag(String label, boolean enabled) {
        realmSet$label(label);
        realmSet$enabled(enabled);
    }

    public String getLabel() {
        return realmGet$label();
    }

    @Override
    public void realmSet$label(String label) {
        this.label = label;
    }

    @Override
    public void realmSet$enabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return realmGet$enabled();
    }

    @Override
    public String realmGet$label() {
        return label;
    }

    @Override
    public boolean realmGet$enabled() {
        return enabled;
    }
}
