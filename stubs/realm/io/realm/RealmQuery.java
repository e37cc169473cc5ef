// Stand-in for Realm's io.realm.RealmQuery: filters and sorts one class's rows of the in-memory store.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

public class RealmQuery<E> {
    private final Realm realm;
    private final Class<E> type;
    private final List<Predicate<Object>> conditions = new ArrayList<>();
    private Comparator<Object> order;

    RealmQuery(Realm realm, Class<E> type) {
        this.realm = realm;
        this.type = type;
    }

    /** Numbers match by value whatever their boxed type (an Integer matches a long field); others by equals. */
    static boolean sameValue(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            boolean whole = !(a instanceof Double || a instanceof Float || b instanceof Double || b instanceof Float);
            return whole ? ((Number) a).longValue() == ((Number) b).longValue()
                    : ((Number) a).doubleValue() == ((Number) b).doubleValue();
        }
        return Objects.equals(a, b);
    }

    private RealmQuery<E> where(String fieldName, Predicate<Object> test) {
        Field field = MemoryStore.field(type, fieldName);
        conditions.add(row -> test.test(MemoryStore.read(field, row)));
        return this;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return where(fieldName, v -> Objects.equals(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return where(fieldName, v -> sameValue(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return where(fieldName, v -> sameValue(v, value));
    }

    public RealmQuery<E> greaterThan(String fieldName, long value) {
        return where(fieldName, v -> v instanceof Number && ((Number) v).longValue() > value);
    }

    public RealmQuery<E> lessThan(String fieldName, long value) {
        return where(fieldName, v -> v instanceof Number && ((Number) v).longValue() < value);
    }

    /** Orders the results by one field; null sorts first in ascending order. */
    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        Field field = MemoryStore.field(type, fieldName);
        Comparator<Object> byField = Comparator.comparing(row -> (Comparable<Object>) MemoryStore.read(field, row),
                Comparator.nullsFirst(Comparator.naturalOrder()));
        order = sortOrder == Sort.DESCENDING ? byField.reversed() : byField;
        return this;
    }

    /** Runs the query now; the results hold the managed objects that matched. */
    public RealmResults<E> findAll() {
        List<E> matched = new ArrayList<>();
        for (Object row : realm.store().rows(type)) {
            if (conditions.stream().allMatch(c -> c.test(row))) {
                matched.add(type.cast(row));
            }
        }
        if (order != null) {
            matched.sort(order);
        }
        return new RealmResults<>(realm, matched);
    }

    /** The first match in result order, or null when nothing matches. */
    public E findFirst() {
        RealmResults<E> results = findAll();
        return results.isEmpty() ? null : results.get(0);
    }
}
