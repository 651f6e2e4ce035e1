/*
 * Realm record of a per-account setting, keyed by account, holding one flag for whether usage data
 * is enabled. The public getters and setters do not touch the fields directly; they call the
 * realmGet$ and realmSet$ accessors that the proxy interface requires.
 */
package com.syvolia.dotApp.model.login;

import io.realm.LocalDataRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class LocalData extends RealmObject implements LocalDataRealmProxyInterface {

    /**
     * Primary key: saving a second record with the same account either replaces or conflicts with
     * the first, depending on which Realm write call is used.
     */
    @PrimaryKey
    private String account;
    private boolean enableUsageData;

    /**
     * No-argument constructor, which Realm needs to create instances; enableUsageData starts
     * false.
     */
    public LocalData() {
    }

    /**
     * Sets only the key; enableUsageData keeps its default of false.
     */
    public LocalData(String account) {
        realmSet$account(account);
    }

    public String getAccount() {
        return realmGet$account();
    }

    public boolean isEnableUsageData() {
        return realmGet$enableUsageData();
    }

    @Override
    public String realmGet$account() {
        return account;
    }

    @Override
    public boolean realmGet$enableUsageData() {
        return enableUsageData;
    }

    @Override
    public void realmSet$account(String account) {
        this.account = account;
    }

    @Override
    public void realmSet$enableUsageData(boolean enableUsageData) {
        this.enableUsageData = enableUsageData;
    }

    public void setAccount(String account) {
        realmSet$account(account);
    }

    public void setEnableUsageData(boolean enableUsageData) {
        realmSet$enableUsageData(enableUsageData);
    }
}
