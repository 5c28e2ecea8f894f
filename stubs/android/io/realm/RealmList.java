// In-memory stand-in for Realm (its runtime is native Android code that cannot load here).
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;

/**
 * A list field of a model. A new list is unmanaged; the store gives each managed object managed
 * lists, whose changes need a write transaction and which copy unmanaged objects added to them
 * into the store.
 */
public class RealmList<E> extends AbstractList<E> {

    final List<E> mItems = new ArrayList<>();
    private final boolean mManaged;

    public RealmList() {
        this(false);
    }

    RealmList(boolean managed) {
        mManaged = managed;
    }

    public boolean isManaged() {
        return mManaged;
    }

    @Override
    public E get(int index) {
        return mItems.get(index);
    }

    @Override
    public int size() {
        return mItems.size();
    }

    @Override
    public void add(int index, E element) {
        mItems.add(index, toStored(element));
        modCount++;
    }

    @Override
    public E set(int index, E element) {
        return mItems.set(index, toStored(element));
    }

    @Override
    public E remove(int index) {
        if (mManaged) {
            Realm.checkInTransaction();
        }
        modCount++;
        return mItems.remove(index);
    }

    @SuppressWarnings("unchecked")
    private E toStored(E element) {
        if (!mManaged) {
            return element;
        }
        Realm.checkInTransaction();
        if (element instanceof RealmObject) {
            return (E) Realm.copy((RealmObject) element, new IdentityHashMap<RealmObject, RealmObject>());
        }
        return element;
    }
}
