// Stands in for Realm (not served here): the SavedPlace proxy interface.
package io.realm;

public interface SavedPlaceRealmProxyInterface {
    String realmGet$name();
    void realmSet$name(String name);
    String realmGet$address();
    void realmSet$address(String address);
    String realmGet$city();
    void realmSet$city(String city);
    String realmGet$state();
    void realmSet$state(String state);
    String realmGet$country();
    void realmSet$country(String country);
    String realmGet$postalCode();
    void realmSet$postalCode(String postalCode);
}
