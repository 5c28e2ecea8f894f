/*
 * Base for closeable stores of one type: subclasses must supply add and remove, while update does
 * nothing and query, first and toList return null unless overridden.
 */
package com.ralvevex.app7548.db.repository;

import com.ralvevex.app7548.db.specification.Specification;

import java.io.Closeable;
import java.util.List;

public abstract class Repository<T> implements Closeable {

    public abstract void add(T object);

    public abstract void remove(T object);

    public void update(T object) {
    }

    public List<T> query(Specification specification) {
        return null;
    }

    public T first() {
        return null;
    }

    public List<T> toList() {
        return null;
    }
}
