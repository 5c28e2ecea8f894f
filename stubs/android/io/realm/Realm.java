// In-memory stand-in for Realm (its runtime is native Android code that cannot load here).
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;

import java.io.Closeable;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.locks.ReentrantLock;

/**
 * A handle on one process-wide store that keeps the objects of each model class in memory, in the
 * order they were stored. Managed objects are the stored objects themselves: reads return them,
 * and objects written from outside (insert, copyToRealmOrUpdate, adding to a managed list) are
 * copied in, so later edits of the originals do not reach the store. Writes need a write
 * transaction; one thread writes at a time, and reads wait for its commit.
 */
public final class Realm implements Closeable {

    private static final ReentrantLock sLock = new ReentrantLock();
    private static final Map<Class<?>, List<RealmObject>> sTables = new HashMap<>();
    private static volatile boolean sInitialized;
    private static volatile Thread sWriter;

    private boolean mInTransaction;

    private Realm() {
    }

    /**
     * Sets the store up; the application calls it once before any getDefaultInstance.
     */
    /**
     * Called once when the app's process starts; the store starts empty, as a new process's
     * in-memory data would.
     */
    public static void init(Context context) {
        synchronized (sTables) {
            sTables.clear();
        }
        sInitialized = true;
    }

    public static Realm getDefaultInstance() {
        if (!sInitialized) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        return new Realm();
    }

    public void beginTransaction() {
        if (sWriter == Thread.currentThread()) {
            throw new IllegalStateException("The Realm is already in a write transaction.");
        }
        sLock.lock();
        sWriter = Thread.currentThread();
        mInTransaction = true;
    }

    public void commitTransaction() {
        checkInTransaction();
        mInTransaction = false;
        sWriter = null;
        sLock.unlock();
    }

    /**
     * Ends a write transaction left open by this instance; what it wrote stays stored.
     */
    @Override
    public void close() {
        if (mInTransaction && sWriter == Thread.currentThread()) {
            commitTransaction();
        }
    }

    /**
     * A new managed object with default field values and empty lists. Needs a write transaction.
     */
    public <E extends RealmModel> E createObject(Class<E> clazz) {
        checkInTransaction();
        return clazz.cast(newManaged(clazz.asSubclass(RealmObject.class)));
    }

    /**
     * Copies an unmanaged object, with the objects it links, into the store. Needs a write
     * transaction; a managed object is left as it is.
     */
    public void insert(RealmModel object) {
        checkInTransaction();
        copy((RealmObject) object, new IdentityHashMap<RealmObject, RealmObject>());
    }

    /**
     * Copies an unmanaged object into the store, overwriting the stored object with the same
     * primary key if there is one, and returns the managed object. Needs a write transaction.
     */
    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        checkInTransaction();
        RealmObject source = (RealmObject) object;
        if (source.mManaged) {
            return object;
        }
        Field key = null;
        for (Field field : fields(source.getClass())) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                key = field;
            }
        }
        if (key == null) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + source.getClass());
        }
        Map<RealmObject, RealmObject> copies = new IdentityHashMap<>();
        for (RealmObject stored : table(source.getClass())) {
            if (Objects.equals(get(key, stored), get(key, source))) {
                copies.put(source, stored);
                copyFields(source, stored, copies);
                @SuppressWarnings("unchecked") E updated = (E) stored;
                return updated;
            }
        }
        @SuppressWarnings("unchecked") E copy = (E) copy(source, copies);
        return copy;
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(clazz);
    }

    static void checkInTransaction() {
        if (sWriter != Thread.currentThread()) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    static <E> List<E> find(Class<E> clazz, List<String> fieldNames, List<Object> values, boolean firstOnly) {
        List<E> found = new ArrayList<>();
        sLock.lock();
        try {
            for (RealmObject stored : table(clazz)) {
                boolean matches = true;
                for (int i = 0; i < fieldNames.size() && matches; i++) {
                    matches = Objects.equals(get(field(clazz, fieldNames.get(i)), stored), values.get(i));
                }
                if (matches) {
                    found.add(clazz.cast(stored));
                    if (firstOnly) {
                        break;
                    }
                }
            }
        } finally {
            sLock.unlock();
        }
        return found;
    }

    /**
     * Returns the managed copy of source, made once per copy operation even when several links
     * lead to the same object.
     */
    static RealmObject copy(RealmObject source, Map<RealmObject, RealmObject> copies) {
        if (source == null || source.mManaged) {
            return source;
        }
        RealmObject copy = copies.get(source);
        if (copy == null) {
            copy = newManaged(source.getClass());
            copies.put(source, copy);
            copyFields(source, copy, copies);
        }
        return copy;
    }

    static void delete(RealmObject object) {
        checkInTransaction();
        if (!object.mManaged) {
            throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        }
        removeByIdentity(table(object.getClass()), object);
        object.mManaged = false;
        for (List<RealmObject> table : sTables.values()) {
            for (RealmObject stored : table) {
                for (Field field : fields(stored.getClass())) {
                    Object value = get(field, stored);
                    if (value == object) {
                        set(field, stored, null);
                    } else if (value instanceof RealmList) {
                        removeByIdentity(((RealmList<?>) value).mItems, object);
                    }
                }
            }
        }
    }

    private static void copyFields(RealmObject from, RealmObject to, Map<RealmObject, RealmObject> copies) {
        for (Field field : fields(from.getClass())) {
            Object value = get(field, from);
            if (value instanceof RealmObject) {
                value = copy((RealmObject) value, copies);
            } else if (field.getType() == RealmList.class) {
                RealmList<Object> list = new RealmList<>(true);
                if (value != null) {
                    for (Object item : (RealmList<?>) value) {
                        list.mItems.add(item instanceof RealmObject ? copy((RealmObject) item, copies) : item);
                    }
                }
                value = list;
            }
            set(field, to, value);
        }
    }

    private static RealmObject newManaged(Class<? extends RealmObject> clazz) {
        RealmObject object;
        try {
            Constructor<? extends RealmObject> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            object = constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot create " + clazz, e);
        }
        for (Field field : fields(clazz)) {
            if (field.getType() == RealmList.class) {
                set(field, object, new RealmList<>(true));
            }
        }
        object.mManaged = true;
        table(clazz).add(object);
        return object;
    }

    private static List<RealmObject> table(Class<?> clazz) {
        List<RealmObject> table = sTables.get(clazz);
        if (table == null) {
            table = new ArrayList<>();
            sTables.put(clazz, table);
        }
        return table;
    }

    private static void removeByIdentity(List<?> list, Object object) {
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i) == object) {
                list.remove(i);
            }
        }
    }

    /**
     * The stored fields: the instance fields declared below RealmObject.
     */
    private static List<Field> fields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = clazz; c != RealmObject.class && c != null; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static Field field(Class<?> clazz, String name) {
        for (Field field : fields(clazz)) {
            if (field.getName().equals(name)) {
                return field;
            }
        }
        throw new IllegalArgumentException("Invalid field name: '" + name + "' in " + clazz.getSimpleName());
    }

    private static Object get(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Field field, Object object, Object value) {
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
