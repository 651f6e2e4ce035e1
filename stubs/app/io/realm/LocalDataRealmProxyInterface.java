// Stands in for Realm (not served here): the LocalData proxy interface.
package io.realm;

public interface LocalDataRealmProxyInterface {
    String realmGet$account();
    boolean realmGet$enableUsageData();
    void realmSet$account(String account);
    void realmSet$enableUsageData(boolean enableUsageData);
}
