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

  public static <T> @NotNull Set<T> createConcurrentSet() {
    return ConcurrentHashMap.newKeySet();
  }

  /** A concurrent map (the host's lets unused values be collected; this one keeps them). */
  public static <K, V> @NotNull ConcurrentMap<K, V> createConcurrentWeakValueMap() {
    return new ConcurrentHashMap<>();
  }
}
