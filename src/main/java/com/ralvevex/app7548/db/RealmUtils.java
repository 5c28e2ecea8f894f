package com.ralvevex.app7548.db;

import com.ralvevex.app7548.db.model.RealmConvertAdapter;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmModel;
import io.realm.RealmObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Realm helpers shared by the repositories and the Realm models. Each write helper runs in its own
 * write transaction; fillRealmList runs inside the caller's.
 */
public final class RealmUtils {

    private RealmUtils() { }

    /**
     * Returns the first stored object of the class, or null when none is stored.
     */
    public static <E extends RealmObject> E first(Realm realm, Class<E> clazz) {
        return realm.where(clazz).findFirst();
    }

    /**
     * Returns the first stored object of the class converted back by adapter, or null when none is
     * stored.
     */
    public static <T, E extends RealmObject> T first(Realm realm, Class<E> clazz, RealmConvertAdapter<T> adapter) {
        E object = first(realm, clazz);
        return object != null ? adapter.fromRealm(object) : null;
    }

    /**
     * Stores a copy of the object; later changes to the object are not stored.
     */
    public static void add(Realm realm, RealmModel object) {
        realm.beginTransaction();
        realm.insert(object);
        realm.commitTransaction();
    }

    /**
     * Stores the model converted by adapter. A null model stores nothing.
     */
    public static <T> void add(Realm realm, T object, RealmConvertAdapter<T> adapter) {
        realm.beginTransaction();
        RealmObject realmObject = adapter.toRealmObject(realm, object);
        if (realmObject != null) {
            realm.insert(realmObject);
        }
        realm.commitTransaction();
    }

    /**
     * Deletes a stored object. Null deletes nothing.
     */
    public static void remove(Realm realm, RealmObject object) {
        if (object == null) {
            return;
        }
        realm.beginTransaction();
        object.deleteFromRealm();
        realm.commitTransaction();
    }

    /**
     * Deletes every stored object of the class whose field equals value.
     */
    public static <E extends RealmObject> void remove(Realm realm, Class<E> clazz, String fieldName, String value) {
        realm.beginTransaction();
        realm.where(clazz).equalTo(fieldName, value).findAll().deleteAllFromRealm();
        realm.commitTransaction();
    }

    /**
     * Deletes every stored object of the class whose field equals value.
     */
    public static <E extends RealmObject> void remove(Realm realm, Class<E> clazz, String fieldName, Integer value) {
        realm.beginTransaction();
        realm.where(clazz).equalTo(fieldName, value).findAll().deleteAllFromRealm();
        realm.commitTransaction();
    }

    /**
     * Deletes every stored object of the class.
     */
    public static <E extends RealmObject> void removeAll(Realm realm, Class<E> clazz) {
        realm.beginTransaction();
        realm.where(clazz).findAll().deleteAllFromRealm();
        realm.commitTransaction();
    }

    /**
     * Appends each model, converted by adapter, to realmList, in order. Runs inside the caller's
     * write transaction. A null list of models adds nothing.
     */
    @SuppressWarnings("unchecked")
    public static <T, E extends RealmObject> void fillRealmList(Realm realm, RealmList<E> realmList,
                                                                List<? extends T> objects, RealmConvertAdapter<T> adapter) {
        if (objects == null) {
            return;
        }
        for (T object : objects) {
            RealmObject realmObject = adapter.toRealmObject(realm, object);
            if (realmObject != null) {
                realmList.add((E) realmObject);
            }
        }
    }

    public static <T, E extends RealmObject> List<T> createListFromRealmList(RealmList<E> realmList,
                                                                            RealmConvertAdapter<T> adapter) {
        return createArrayListFromRealmList(realmList, adapter);
    }

    /**
     * Converts each stored object back by adapter, in list order. A null list gives an empty one.
     */
    public static <T, E extends RealmObject> ArrayList<T> createArrayListFromRealmList(RealmList<E> realmList,
                                                                                      RealmConvertAdapter<T> adapter) {
        ArrayList<T> list = new ArrayList<>();
        if (realmList != null) {
            for (E realmObject : realmList) {
                list.add(adapter.fromRealm(realmObject));
            }
        }
        return list;
    }
}
