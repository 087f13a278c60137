// A small stand-in for Realm's base class of stored objects; they are written with Java
// serialization.
package io.realm;

import java.io.Serializable;

public abstract class RealmObject implements Serializable {

    transient Realm realm;

    public final void deleteFromRealm() {
        realm.objects.remove(this);
        realm = null;
    }
}
