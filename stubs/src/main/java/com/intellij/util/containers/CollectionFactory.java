// Stand-in for the host platform: only what this project calls.
package com.intellij.util.containers;

import org.jetbrains.annotations.NotNull;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/** Makes collections. */
public final class CollectionFactory {
  private CollectionFactory() {
  }

  /** A set (in insertion order) whose elements are equal when the strategy says so. */
  public static <T> @NotNull Set<T> createCustomHashingStrategySet(@NotNull HashingStrategy<? super T> strategy) {
    final class Key {
      final T element;

      Key(T element) { this.element = element; }

      @Override
      public int hashCode() { return strategy.hashCode(element); }

      @Override
      @SuppressWarnings("unchecked")
      public boolean equals(Object o) { return o instanceof Key && strategy.equals(element, ((Key)o).element); }
    }
    java.util.Map<Key, T> map = new java.util.LinkedHashMap<>();
    return new java.util.AbstractSet<>() {
      @Override
      public java.util.Iterator<T> iterator() { return map.values().iterator(); }

      @Override
      public int size() { return map.size(); }

      @Override
      public boolean add(T element) { return map.putIfAbsent(new Key(element), element) == null; }

      @Override
      @SuppressWarnings("unchecked")
      public boolean contains(Object o) { return map.containsKey(new Key((T)o)); }

      @Override
      @SuppressWarnings("unchecked")
      public boolean remove(Object o) { return map.remove(new Key((T)o)) != null; }
    };
  }

  public static <T> @NotNull Set<T> createConcurrentSet() {
    return ConcurrentHashMap.newKeySet();
  }

  /** A concurrent map (the host's lets unused values be collected; this one keeps them). */
  public static <K, V> @NotNull ConcurrentMap<K, V> createConcurrentWeakValueMap() {
    return new ConcurrentHashMap<>();
  }
}
