// In-memory stand-in for Realm (its runtime is native Android code that cannot load here).
package io.realm;

/**
 * Base of the stored model classes. A managed object is the one the store holds, so its fields
 * are the stored values.
 */
public abstract class RealmObject implements RealmModel {

    boolean mManaged;

    public final boolean isManaged() {
        return mManaged;
    }

    /**
     * Removes this object from the store and from every list and link that holds it. Needs a write
     * transaction.
     */
    public final void deleteFromRealm() {
        Realm.delete(this);
    }
}
