// Stand-in for Realm's native storage core: in-memory tables of entity objects, since the core cannot load on a desktop JVM.
package io.realm;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

/**
 * The stored objects of one configuration, one table per class. A managed object is the stored
 * instance itself, so its setters change the store; copyFromRealm hands out detached deep copies.
 */
final class MemoryStore {
    /** Which store holds each managed object, by identity. */
    private static final Map<Object, MemoryStore> OWNERS = Collections.synchronizedMap(new IdentityHashMap<>());
    private static final Map<Class<?>, List<Field>> FIELDS = new ConcurrentHashMap<>();

    /** Held from beginTransaction to commitTransaction: one writer at a time, as Realm's write lock. */
    final ReentrantLock writeLock = new ReentrantLock();
    private final Map<Class<?>, List<Object>> tables = new HashMap<>();

    static MemoryStore ownerOf(Object object) {
        return OWNERS.get(object);
    }

    /**
     * The persisted fields of a class: the instance fields of it and its superclasses below
     * RealmObject, leaving out static, transient and @Ignore fields, which Realm does not store.
     */
    static List<Field> fields(Class<?> type) {
        List<Field> cached = FIELDS.get(type);
        if (cached != null) {
            return cached;
        }
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Object.class && c != RealmObject.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic() || f.isAnnotationPresent(Ignore.class)) {
                    continue;
                }
                f.setAccessible(true);
                fields.add(f);
            }
        }
        FIELDS.put(type, fields);
        return fields;
    }

    /** Looks up a persisted field by its Java name, as queries name them. */
    static Field field(Class<?> type, String name) {
        for (Field f : fields(type)) {
            if (f.getName().equals(name)) {
                return f;
            }
        }
        throw new IllegalArgumentException("Invalid field name: '" + name + "' in " + type.getSimpleName());
    }

    static Object read(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void write(Field field, Object object, Object value) {
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object newInstance(Class<?> type) {
        try {
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(type.getName() + " needs a constructor without arguments", e);
        }
    }

    private List<Object> table(Class<?> type) {
        return tables.computeIfAbsent(type, k -> new ArrayList<>());
    }

    /** The rows of one class at this moment; later writes do not change the returned list. */
    synchronized List<Object> rows(Class<?> type) {
        return new ArrayList<>(table(type));
    }

    /**
     * Stores a copy of the object graph and returns the stored object. Linked objects and list
     * elements are stored in their own tables. An object whose @PrimaryKey value is already stored
     * updates that row when update is set, and is refused otherwise, as copyToRealm does.
     */
    synchronized <E> E copyIn(E object, boolean update, Map<Object, Object> done) {
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        if (OWNERS.get(object) == this) {
            return object;
        }
        Object copy = done.get(object);
        if (copy != null) {
            return (E) copy;
        }
        Class<?> type = object.getClass();
        for (Field f : fields(type)) {
            if (f.isAnnotationPresent(PrimaryKey.class)) {
                copy = findByKey(type, f, read(f, object));
                if (copy != null && !update) {
                    throw new IllegalArgumentException("Primary key value already exists: " + read(f, object) + " in " + type.getSimpleName());
                }
            }
        }
        if (copy == null) {
            copy = newInstance(type);
            table(type).add(copy);
            OWNERS.put(copy, this);
        }
        done.put(object, copy);
        for (Field f : fields(type)) {
            write(f, copy, copyValue(read(f, object), update, done));
        }
        return (E) copy;
    }

    private Object copyValue(Object value, boolean update, Map<Object, Object> done) {
        if (value instanceof RealmModel) {
            return copyIn(value, update, done);
        }
        if (value instanceof Collection) {
            RealmList<Object> list = new RealmList<>();
            for (Object element : (Collection<?>) value) {
                list.add(copyValue(element, update, done));
            }
            return list;
        }
        return value instanceof Date ? new Date(((Date) value).getTime()) : value;
    }

    private Object findByKey(Class<?> type, Field key, Object value) {
        for (Object row : table(type)) {
            if (RealmQuery.sameValue(read(key, row), value)) {
                return row;
            }
        }
        return null;
    }

    /** Removes one managed object from its table; its linked objects stay stored, as in Realm. */
    synchronized void delete(Object object) {
        if (OWNERS.remove(object) == this) {
            table(object.getClass()).removeIf(row -> row == object);
        }
    }

    /** A deep copy that belongs to no store, so edits to it stay out of the store. */
    synchronized <E> E copyOut(E object, Map<Object, Object> done) {
        Object copy = done.get(object);
        if (copy != null) {
            return (E) copy;
        }
        copy = newInstance(object.getClass());
        done.put(object, copy);
        for (Field f : fields(object.getClass())) {
            write(f, copy, copyOutValue(read(f, object), done));
        }
        return (E) copy;
    }

    private Object copyOutValue(Object value, Map<Object, Object> done) {
        if (value instanceof RealmModel) {
            return copyOut(value, done);
        }
        if (value instanceof Collection) {
            RealmList<Object> list = new RealmList<>();
            for (Object element : (Collection<?>) value) {
                list.add(copyOutValue(element, done));
            }
            return list;
        }
        return value instanceof Date ? new Date(((Date) value).getTime()) : value;
    }
}
