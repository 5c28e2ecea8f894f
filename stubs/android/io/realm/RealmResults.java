// In-memory stand-in for Realm (its runtime is native Android code that cannot load here).
package io.realm;

import java.util.AbstractList;
import java.util.List;

/**
 * The stored objects a query matched, in the order they were stored.
 */
public class RealmResults<E> extends AbstractList<E> {

    private final List<E> mItems;

    RealmResults(List<E> items) {
        mItems = items;
    }

    @Override
    public E get(int index) {
        return mItems.get(index);
    }

    @Override
    public int size() {
        return mItems.size();
    }

    /**
     * Deletes every matched object from the store. Needs a write transaction. Returns whether
     * anything was deleted.
     */
    public boolean deleteAllFromRealm() {
        Realm.checkInTransaction();
        boolean deleted = !mItems.isEmpty();
        for (E item : mItems) {
            ((RealmObject) item).deleteFromRealm();
        }
        mItems.clear();
        return deleted;
    }
}
