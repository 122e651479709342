/*
 * Lookup of items by string key, singly or as a whole map.
 */
package com.torbenix.fenvevio.badge.bean;

import java.util.Map;

public interface Indexable<T> {
    T getIndex(String key);
    Map<String,T> getIndexMap();
}
