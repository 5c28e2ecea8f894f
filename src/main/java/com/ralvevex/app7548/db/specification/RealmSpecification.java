/*
 * A specification that builds its query result set from an open Realm instance it is given.
 */
package com.ralvevex.app7548.db.specification;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmResults;

public interface RealmSpecification<T extends RealmObject> extends Specification {
    RealmResults<T> toRealmResults(Realm realm);
}
