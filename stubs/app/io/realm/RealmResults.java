// Stands in for Realm (not served here): RealmResults, live: each read runs the query again.
package io.realm;

import java.lang.reflect.Field;
import java.util.AbstractList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class RealmResults<E extends RealmModel> extends AbstractList<E> implements OrderedRealmCollection<E> {

    private final RealmQuery<E> query;
    private final Field sortField;
    private final Sort sortOrder;

    RealmResults(RealmQuery<E> query, Field sortField, Sort sortOrder) {
        this.query = query;
        this.sortField = sortField;
        this.sortOrder = sortOrder;
    }

    public RealmResults<E> sort(String fieldName) {
        return sort(fieldName, Sort.ASCENDING);
    }

    public RealmResults<E> sort(String fieldName, Sort order) {
        return new RealmResults<>(query, Realm.field(query.clazz, fieldName), order);
    }

    /**
     * No write transaction is needed here; Realm throws IllegalStateException outside one.
     */
    public boolean deleteAllFromRealm() {
        List<E> rows = rows();
        for (E row : rows) Realm.remove(row);
        return !rows.isEmpty();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private List<E> rows() {
        List<E> rows = query.run();
        if (sortField != null) {
            Comparator<E> byField = Comparator.comparing(
                    row -> (Comparable) Realm.read(sortField, row), Comparator.nullsFirst(Comparator.naturalOrder()));
            rows.sort(sortOrder == Sort.DESCENDING ? byField.reversed() : byField);
        }
        return rows;
    }

    @Override
    public E get(int index) {
        return rows().get(index);
    }

    @Override
    public int size() {
        return rows().size();
    }

    /** Iterates over a snapshot, so the loop body may change the rows. */
    @Override
    public Iterator<E> iterator() {
        return rows().iterator();
    }
}
