// A small stand-in for Realm's query results: a list that can be sorted by a field's name.
package io.realm;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * A fixed list in this stub, unlike Realm's results, which update after later writes.
 */
public class RealmResults<E extends RealmObject> {

    private final List<E> objects;

    RealmResults(List<E> objects) {
        this.objects = objects;
    }

    @SuppressWarnings("unchecked")
    public RealmResults<E> sort(final String fieldName, Sort sortOrder) {
        Comparator<E> order = Comparator.comparing(
                object -> (Comparable<Object>) RealmQuery.fieldValue(object, fieldName),
                Comparator.nullsFirst(Comparator.naturalOrder()));
        List<E> sorted = new ArrayList<>(objects);
        sorted.sort(sortOrder == Sort.DESCENDING ? order.reversed() : order);
        return new RealmResults<>(sorted);
    }

    public E get(int location) {
        return objects.get(location);
    }

    public int size() {
        return objects.size();
    }
}
