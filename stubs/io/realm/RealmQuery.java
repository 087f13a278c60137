// A small stand-in for Realm's queries: it filters the objects of one class by a field's name.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class RealmQuery<E extends RealmObject> {

    private final List<E> objects;

    RealmQuery(List<E> objects) {
        this.objects = objects;
    }

    /**
     * Returns a new query in this stub, while Realm's equalTo adds the condition to the same query
     * and returns it.
     */
    public RealmQuery<E> equalTo(String fieldName, String value) {
        List<E> found = new ArrayList<>();
        for (E object : objects) {
            if (Objects.equals(value, fieldValue(object, fieldName))) {
                found.add(object);
            }
        }
        return new RealmQuery<>(found);
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(objects);
    }

    public E findFirst() {
        return objects.isEmpty() ? null : objects.get(0);
    }

    static Object fieldValue(Object object, String fieldName) {
        for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field.get(object);
            } catch (NoSuchFieldException e) {
                // Looks in the superclass next.
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException("No field " + fieldName + " in " + object.getClass());
    }
}
