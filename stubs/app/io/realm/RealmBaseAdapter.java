// Stands in for Realm (not served here): RealmBaseAdapter.
package io.realm;

public abstract class RealmBaseAdapter<T extends af> extends z {

    public RealmBaseAdapter(OrderedRealmCollection<T> data) {
        super(data);
    }

    @Override
    @SuppressWarnings("unchecked")
    public T getItem(int position) {
        return (T) b(position);
    }
}
