// Stands in for Realm (not served here): the Alarm proxy interface.
package io.realm;

public interface AlarmRealmProxyInterface {
    boolean realmGet$enabled();
    int realmGet$repeatMask();
    boolean realmGet$saturday();
    boolean realmGet$friday();
    boolean realmGet$thursday();
    boolean realmGet$wednesday();
    boolean realmGet$tuesday();
    boolean realmGet$monday();
    boolean realmGet$sunday();
    int realmGet$minute();
    int realmGet$hour();
    int realmGet$id();
    void realmSet$id(int id);
    void realmSet$hour(int hour);
    void realmSet$minute(int minute);
    void realmSet$repeatMask(int repeatMask);
    void realmSet$sunday(boolean sunday);
    void realmSet$monday(boolean monday);
    void realmSet$tuesday(boolean tuesday);
    void realmSet$wednesday(boolean wednesday);
    void realmSet$thursday(boolean thursday);
    void realmSet$friday(boolean friday);
    void realmSet$saturday(boolean saturday);
    void realmSet$enabled(boolean enabled);
}
