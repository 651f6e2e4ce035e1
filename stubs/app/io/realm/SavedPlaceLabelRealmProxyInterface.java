// Stands in for Realm (not served here): the SavedPlaceLabel proxy interface.
package io.realm;

public interface SavedPlaceLabelRealmProxyInterface {
    void realmSet$key(String key);
    String realmGet$key();
    void realmSet$value(String value);
    String realmGet$value();
}
