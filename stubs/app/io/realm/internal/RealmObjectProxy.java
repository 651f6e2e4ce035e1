// Stands in for Realm (not served here): RealmObjectProxy; nothing implements it here.
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
