/*
 * Contract for a closeable store that keeps many values grouped under one key and can list all
 * values for a key.
 */
package com.ralvevex.app7548.db.repository;

import java.io.Closeable;
import java.util.List;

public interface OneToManyRepository<K, V> extends Closeable {

    void add(K key, V value);

    void remove(V value);

    void update(V value);

    List<V> toValuesList(K key);
}
