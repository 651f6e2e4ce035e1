// Stands in for Realm (not served here): the SavedPlaceFlag proxy interface.
package io.realm;

public interface SavedPlaceFlagRealmProxyInterface {
    void realmSet$label(String label);
    void realmSet$enabled(boolean enabled);
    String realmGet$label();
    boolean realmGet$enabled();
}
