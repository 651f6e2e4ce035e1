// Stands in for Realm (not served here): the UserInfo proxy interface.
package io.realm;

public interface UserInfoRealmProxyInterface {
    String realmGet$email();
    void realmSet$email(String email);
    String realmGet$first_name();
    void realmSet$first_name(String first_name);
    String realmGet$id();
    void realmSet$id(String id);
    String realmGet$last_name();
    void realmSet$last_name(String last_name);
    String realmGet$token();
    void realmSet$token(String token);
}
