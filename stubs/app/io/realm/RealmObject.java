// Stands in for Realm (not served here): RealmObject; an object is managed while the store holds it.
package io.realm;

public abstract class RealmObject implements af {

    public boolean isManaged() {
        return x.isStored(this);
    }

    public void deleteFromRealm() {
        if (!x.remove(this)) {
            throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        }
    }
}
