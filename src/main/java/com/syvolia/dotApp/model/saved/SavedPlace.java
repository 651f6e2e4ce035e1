/*
 * Realm record of a saved address, keyed by the address string rather than the name. Only name and
 * address have public setters. City, state, country and postal code are written only through the
 * realmSet$ accessors. No get* methods exist, so every read goes through realmGet$.
 */
package com.syvolia.dotApp.model.saved;

import io.realm.RealmObject;
import io.realm.SavedPlaceRealmProxyInterface;
import io.realm.annotations.PrimaryKey;

public class SavedPlace extends RealmObject implements SavedPlaceRealmProxyInterface {

    private String name;
    /**
     * Primary key: two saved places with the same address text are one record, so the later write
     * replaces or conflicts with the earlier one, depending on the write call.
     */
    @PrimaryKey
    private String address;
    private String city;
    private String state;
    private String country;
    private String postalCode;

    /**
     * Only constructor; every field starts null.
     */
    public SavedPlace() {
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    @Override
    public String realmGet$address() {
        return address;
    }

    public void setAddress(String address) {
        realmSet$address(address);
    }

    @Override
    public String realmGet$city() {
        return city;
    }

    @Override
    public String realmGet$state() {
        return state;
    }

    @Override
    public String realmGet$country() {
        return country;
    }

    @Override
    public String realmGet$postalCode() {
        return postalCode;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$address(String address) {
        this.address = address;
    }

    @Override
    public void realmSet$city(String city) {
        this.city = city;
    }

    @Override
    public void realmSet$state(String state) {
        this.state = state;
    }

    @Override
    public void realmSet$country(String country) {
        this.country = country;
    }

    @Override
    public void realmSet$postalCode(String postalCode) {
        this.postalCode = postalCode;
    }
}
