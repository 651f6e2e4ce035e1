// Stands in for Realm (not served here): RealmQuery, read straight from the in-process store.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class RealmQuery<E extends RealmModel> {

    final Class<E> clazz;
    private final List<Field> fields = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();

    RealmQuery(Class<E> clazz) {
        this.clazz = clazz;
    }

    /** Chained calls must all match. */
    public RealmQuery<E> equalTo(String fieldName, Object value) {
        fields.add(Realm.field(clazz, fieldName));
        values.add(value);
        return this;
    }

    public E findFirst() {
        List<E> rows = run();
        return rows.isEmpty() ? null : rows.get(0);
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(this, null, Sort.ASCENDING);
    }

    List<E> run() {
        List<E> rows = new ArrayList<>();
        next:
        for (E row : Realm.snapshot(clazz)) {
            for (int i = 0; i < fields.size(); i++) {
                // Objects.equals matches a byte[] only as the very array read, unlike Realm, whose
                // equalTo compares byte[] contents.
                if (!Objects.equals(Realm.read(fields.get(i), row), values.get(i))) continue next;
            }
            rows.add(row);
        }
        return rows;
    }
}
