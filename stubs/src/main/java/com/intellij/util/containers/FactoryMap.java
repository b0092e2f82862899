// Stand-in for the host platform: only what this project calls.
package com.intellij.util.containers;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

/** A map whose get() makes and keeps the value of a missing key. */
public final class FactoryMap {
  private FactoryMap() { }

  public static <K, V> Map<K, V> create(Function<? super K, ? extends V> factory) {
    return new HashMap<>() {
      @Override
      @SuppressWarnings("unchecked")
      public V get(Object key) {
        return computeIfAbsent((K)key, factory);
      }
    };
  }
}
