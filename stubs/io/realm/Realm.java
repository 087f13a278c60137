// A small stand-in for Realm, whose library is not served and whose native core does not run on a
// JVM: it keeps the objects in memory and writes them to a file in the app's files folder when a
// transaction is committed.
package io.realm;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

public class Realm {

    private static Context context;

    private final File file;
    final List<RealmObject> objects;

    public static void init(Context context) {
        Realm.context = context.getApplicationContext();
    }

    @SuppressWarnings("unchecked")
    public static Realm getInstance(RealmConfiguration configuration) {
        File file = new File(context.getFilesDir(), configuration.name);
        List<RealmObject> objects = new ArrayList<>();
        if (file.exists()) {
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                objects = (List<RealmObject>) in.readObject();
            } catch (IOException | ClassNotFoundException e) {
                throw new IllegalStateException("Cannot read " + file, e);
            }
        }
        Realm realm = new Realm(file, objects);
        for (RealmObject object : objects) {
            object.realm = realm;
        }
        return realm;
    }

    private Realm(File file, List<RealmObject> objects) {
        this.file = file;
        this.objects = objects;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        List<E> found = new ArrayList<>();
        for (RealmObject object : objects) {
            if (clazz.isInstance(object)) {
                found.add(clazz.cast(object));
            }
        }
        return new RealmQuery<>(found);
    }

    /**
     * Does nothing in this stub, unlike Realm, where insert and delete throw outside a write
     * transaction.
     */
    public void beginTransaction() {
    }

    public void commitTransaction() {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(new ArrayList<>(objects));
        } catch (IOException e) {
            throw new IllegalStateException("Cannot write " + file, e);
        }
    }

    public void insert(RealmObject object) {
        object.realm = this;
        objects.add(object);
    }
}
