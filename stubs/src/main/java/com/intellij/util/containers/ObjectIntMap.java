// Stand-in for the host platform: only what this project calls.
package com.intellij.util.containers;

/** A map from objects to int values. */
public interface ObjectIntMap<K> {
  /** The value of the key; -1 where the key has none. */
  int get(K key);

  int put(K key, int value);

  boolean containsKey(K key);

  int size();

  boolean isEmpty();
}
