package com.ralvevex.app7548.db.model;

import io.realm.Realm;
import io.realm.RealmObject;

/**
 * Converts a plain model into its Realm object and back. A fresh, unmanaged instance of the Realm
 * class serves as the converter.
 */
public interface RealmConvertAdapter<T> {

    /**
     * Builds the Realm object for the model inside realm's open write transaction. Returns null for
     * a null model.
     */
    RealmObject toRealmObject(Realm realm, T object);

    /**
     * Builds a plain model from a stored object. Returns null for null.
     */
    T fromRealm(RealmObject object);
}
