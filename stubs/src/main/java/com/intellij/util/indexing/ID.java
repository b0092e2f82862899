// Stand-in for the host platform: only what this project calls.
package com.intellij.util.indexing;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The name of an index. */
public class ID<K, V> {
  /**
   * Names are kept in memory only; unlike the platform's IDs, these carry no numeric unique id.
   */
  private static final Map<String, ID<?, ?>> ourRegistry = new ConcurrentHashMap<>();
  private final String myName;

  protected ID(@NotNull String name) {
    myName = name;
    ourRegistry.putIfAbsent(name, this);
  }

  @SuppressWarnings("unchecked")
  public static @NotNull <K, V> ID<K, V> create(@NotNull String name) {
    ID<?, ?> found = ourRegistry.get(name);
    return found != null ? (ID<K, V>)found : new ID<>(name);
  }

  @SuppressWarnings("unchecked")
  public static @Nullable <K, V> ID<K, V> findByName(@NotNull String name) {
    return (ID<K, V>)ourRegistry.get(name);
  }

  public @NotNull String getName() {
    return myName;
  }

  @Override
  public String toString() {
    return myName;
  }
}
