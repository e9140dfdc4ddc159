package com.drarorel.android.cnkimobile.library.interfaces;

/**
 * The map operations of the library's book tables.
 */
public interface ICnkiMap<K, V> {
    void clear();

    boolean containsKey(K key);

    boolean containsValue(V value);

    V get(K key);

    void put(K key, V value);

    void remove(K key);
}
