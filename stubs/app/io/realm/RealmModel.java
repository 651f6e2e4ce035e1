// Stands in for Realm (not served here): RealmModel, the marker of stored classes.
package io.realm;

public interface RealmModel {
}
