// Stand-in for the host platform: only what this project calls.
package com.intellij.util.containers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** A map from a key to a collection of values; a missing key reads as an empty collection. */
public class MultiMap<K, V> {
  private final Map<K, Collection<V>> myMap;

  public MultiMap() { this(new HashMap<>()); }

  protected MultiMap(Map<K, Collection<V>> map) { myMap = map; }

  public static <K, V> MultiMap<K, V> create() { return new MultiMap<>(); }

  public static <K, V> MultiMap<K, V> createLinked() { return new MultiMap<>(new LinkedHashMap<>()); }

  /** A map safe for threads, whose values for a key are a set safe for threads. */
  public static <K, V> MultiMap<K, V> createConcurrentSet() {
    return new MultiMap<K, V>(new java.util.concurrent.ConcurrentHashMap<>()) {
      @Override
      protected Collection<V> createCollection() { return java.util.concurrent.ConcurrentHashMap.newKeySet(); }
    };
  }

  protected Collection<V> createCollection() { return new ArrayList<>(); }

  public void putValue(K key, V value) { myMap.computeIfAbsent(key, k -> createCollection()).add(value); }

  /** Puts the collection itself as the key's values; returns the one it replaces. */
  public Collection<V> put(K key, Collection<V> values) { return myMap.put(key, values); }

  public void putValues(K key, Collection<? extends V> values) { myMap.computeIfAbsent(key, k -> createCollection()).addAll(values); }

  public Collection<V> get(K key) {
    Collection<V> values = myMap.get(key);
    return values == null ? Collections.emptyList() : values;
  }

  public Collection<V> getModifiable(K key) { return myMap.computeIfAbsent(key, k -> createCollection()); }

  public boolean containsKey(K key) { return myMap.containsKey(key); }

  public boolean containsScalarValue(V value) {
    for (Collection<V> values : myMap.values()) if (values.contains(value)) return true;
    return false;
  }

  public Collection<V> remove(K key) { return myMap.remove(key); }

  public boolean remove(K key, V value) {
    Collection<V> values = myMap.get(key);
    if (values == null || !values.remove(value)) return false;
    if (values.isEmpty()) myMap.remove(key);
    return true;
  }

  public Set<K> keySet() { return myMap.keySet(); }

  public Set<Map.Entry<K, Collection<V>>> entrySet() { return myMap.entrySet(); }

  public Collection<V> values() {
    List<V> result = new ArrayList<>();
    for (Collection<V> values : myMap.values()) result.addAll(values);
    return result;
  }

  public boolean isEmpty() { return myMap.isEmpty(); }

  public int size() { return myMap.size(); }

  public void clear() { myMap.clear(); }

  @Override
  public String toString() { return myMap.toString(); }

  /** An empty map, not to be changed. */
  public static <K, V> MultiMap<K, V> empty() { return new MultiMap<>(java.util.Collections.emptyMap()); }

  /** A map whose values for a key are a set. */
  public static <K, V> MultiMap<K, V> createSet() {
    return new MultiMap<>(new HashMap<>()) {
      @Override
      protected Collection<V> createCollection() { return new java.util.LinkedHashSet<>(); }
    };
  }

  /** A map that keeps its keys, and each key's values as a set, in the order they were put. */
  public static <K, V> MultiMap<K, V> createLinkedSet() {
    return new MultiMap<>(new LinkedHashMap<>()) {
      @Override
      protected Collection<V> createCollection() { return new java.util.LinkedHashSet<>(); }
    };
  }
}
