// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.util;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** A typed key for user data kept on a {@link UserDataHolder}. */
public class Key<T> {
  private static final Map<String, Key<?>> KEYS = new ConcurrentHashMap<>();
  private final String myName;

  public Key(@NotNull String name) {
    myName = name;
    // Only the first key made under a name is registered, and the map holds it strongly, so it is
    // never dropped; the host keeps its keys in a map with weak values.
    KEYS.putIfAbsent(name, this);
  }

  public static <T> @NotNull Key<T> create(@NotNull String name) {
    return new Key<>(name);
  }

  @SuppressWarnings("unchecked")
  public static <T> @Nullable Key<T> findKeyByName(@NotNull String name) {
    return (Key<T>)KEYS.get(name);
  }

  public @Nullable T get(@Nullable UserDataHolder holder) {
    return holder == null ? null : holder.getUserData(this);
  }

  public T get(@Nullable UserDataHolder holder, T defaultValue) {
    T t = get(holder);
    return t == null ? defaultValue : t;
  }

  @SuppressWarnings("unchecked")
  public @Nullable T get(@Nullable Map<Key, ?> map) {
    return map == null ? null : (T)map.get(this);
  }

  public boolean isIn(@Nullable UserDataHolder holder) {
    return get(holder) != null;
  }

  public void set(@Nullable UserDataHolder holder, @Nullable T value) {
    if (holder != null) holder.putUserData(this, value);
  }

  @SuppressWarnings("unchecked")
  public void set(@Nullable Map<Key, Object> map, T value) {
    if (map != null) map.put(this, value);
  }

  public @NotNull String getName() {
    return myName;
  }

  @Override
  public String toString() {
    return myName;
  }
}
