// Stands in for Realm (not served here): RealmResults, live: each read runs the query again.
package io.realm;

import java.lang.reflect.Field;
import java.util.AbstractList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class ak<E extends af> extends AbstractList<E> implements OrderedRealmCollection<E> {

    private final RealmQuery<E> query;
    private final Field sortField;
    private final ap sortOrder;

    ak(RealmQuery<E> query, Field sortField, ap sortOrder) {
        this.query = query;
        this.sortField = sortField;
        this.sortOrder = sortOrder;
    }

    /** sort, ascending */
    public ak<E> a(String fieldName) {
        return a(fieldName, ap.ASCENDING);
    }

    /** sort */
    public ak<E> a(String fieldName, ap order) {
        return new ak<>(query, x.field(query.clazz, fieldName), order);
    }

    /** deleteAllFromRealm */
    public boolean c() {
        List<E> rows = rows();
        for (E row : rows) x.remove(row);
        return !rows.isEmpty();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private List<E> rows() {
        List<E> rows = query.run();
        if (sortField != null) {
            Comparator<E> byField = Comparator.comparing(
                    row -> (Comparable) x.read(sortField, row), Comparator.nullsFirst(Comparator.naturalOrder()));
            rows.sort(sortOrder == ap.DESCENDING ? byField.reversed() : byField);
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
