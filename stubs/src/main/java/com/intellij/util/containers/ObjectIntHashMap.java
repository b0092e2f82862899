// Stand-in for the host platform: only what this project calls.
package com.intellij.util.containers;

import java.util.HashMap;
import java.util.Map;

/** A hash map from objects to int values; a key without a value reads as -1. */
public class ObjectIntHashMap<K> implements ObjectIntMap<K> {
  private final Map<K, Integer> myMap = new HashMap<>();

  @Override
  public int get(K key) {
    Integer value = myMap.get(key);
    return value == null ? -1 : value;
  }

  @Override
  public int put(K key, int value) {
    Integer old = myMap.put(key, value);
    return old == null ? -1 : old;
  }

  @Override public boolean containsKey(K key) { return myMap.containsKey(key); }

  @Override public int size() { return myMap.size(); }

  @Override public boolean isEmpty() { return myMap.isEmpty(); }
}
