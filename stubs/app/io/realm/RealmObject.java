// Stands in for Realm (not served here): RealmObject; an object is managed while the store holds it.
package io.realm;

public abstract class RealmObject implements RealmModel {

    public boolean isManaged() {
        return Realm.isStored(this);
    }

    /**
     * This works outside a write transaction, where Realm throws.
     */
    public void deleteFromRealm() {
        if (!Realm.remove(this)) {
            throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        }
    }
}
