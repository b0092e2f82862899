// Stand-in for the host platform: only what this project calls.
package com.intellij.util.containers;

import java.util.concurrent.ConcurrentMap;
import java.util.function.Function;
import java.util.function.Supplier;

/** A concurrent map that computes the value of a missing key with the factory. */
public final class ConcurrentFactoryMap {
  private ConcurrentFactoryMap() { }

  public static <K, V> ConcurrentMap<K, V> create(Function<? super K, ? extends V> computeValue, Supplier<? extends ConcurrentMap<K, V>> mapCreator) {
    ConcurrentMap<K, V> map = mapCreator.get();
    return new java.util.concurrent.ConcurrentHashMap<K, V>() {
      @Override
      public V get(Object key) {
        @SuppressWarnings("unchecked") K k = (K)key;
        V value = map.get(k);
        if (value == null) {
          value = computeValue.apply(k);
          if (value != null) {
            V previous = map.putIfAbsent(k, value);
            if (previous != null) value = previous;
          }
        }
        return value;
      }
    };
  }
}
