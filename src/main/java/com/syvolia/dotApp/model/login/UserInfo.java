/*
 * Read-only to callers: the get* methods read through the realmGet$ accessors, and fields change
 * only through the realmSet$ methods. No setter exists for any single field, so an update means
 * writing a whole record again.
 */
package com.syvolia.dotApp.model.login;

import io.realm.RealmObject;
import io.realm.UserInfoRealmProxyInterface;
import io.realm.annotations.PrimaryKey;

/**
 * Parsed from login, sign-up and profile replies, and stored as a Realm record, one per email.
 * Field names match the snake_case JSON keys.
 */
public class UserInfo extends RealmObject implements UserInfoRealmProxyInterface {

    /**
     * Primary key: a reply for an email already stored either replaces or clashes with that
     * record, depending on the Realm write call. A null email can be stored only once.
     */
    @PrimaryKey
    private String email;
    private String first_name;
    private String id;
    private String last_name;
    private String token;

    /**
     * Only constructor; Realm builds instances through it, and every field stays null until set.
     */
    public UserInfo() {
    }

    public String getEmail() {
        return realmGet$email();
    }

    public String getFirstName() {
        return realmGet$first_name();
    }

    public String getId() {
        return realmGet$id();
    }

    public String getLastName() {
        return realmGet$last_name();
    }

    public String getToken() {
        return realmGet$token();
    }

    /**
     * Accessors the proxy interface requires; the get* methods above delegate to these instead of
     * reading the fields.
     */
    @Override
    public String realmGet$email() {
        return email;
    }

    @Override
    public String realmGet$first_name() {
        return first_name;
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$last_name() {
        return last_name;
    }

    @Override
    public String realmGet$token() {
        return token;
    }

    @Override
    public void realmSet$email(String email) {
        this.email = email;
    }

    @Override
    public void realmSet$first_name(String first_name) {
        this.first_name = first_name;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public void realmSet$last_name(String last_name) {
        this.last_name = last_name;
    }

    @Override
    public void realmSet$token(String token) {
        this.token = token;
    }
}
