// In-memory stand-in for Realm (its runtime is native Android code that cannot load here).
package io.realm;

import java.util.ArrayList;
import java.util.List;

/**
 * Selects the stored objects of one class whose fields equal the given values.
 */
public class RealmQuery<E extends RealmModel> {

    private final Class<E> mClass;
    private final List<String> mFields = new ArrayList<>();
    private final List<Object> mValues = new ArrayList<>();

    RealmQuery(Class<E> clazz) {
        mClass = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return condition(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return condition(fieldName, value);
    }

    private RealmQuery<E> condition(String fieldName, Object value) {
        mFields.add(fieldName);
        mValues.add(value);
        return this;
    }

    /**
     * The first matching object that was stored, or null.
     */
    public E findFirst() {
        List<E> found = Realm.find(mClass, mFields, mValues, true);
        return found.isEmpty() ? null : found.get(0);
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(Realm.find(mClass, mFields, mValues, false));
    }
}
