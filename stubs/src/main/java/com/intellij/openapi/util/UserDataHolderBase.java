// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.util;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

/** Keeps user data in a concurrent map (null values are removals). */
public class UserDataHolderBase implements UserDataHolderEx, Cloneable {
  private volatile Map<Key<?>, Object> myUserMap;

  private Map<Key<?>, Object> map() {
    Map<Key<?>, Object> m = myUserMap;
    if (m == null) {
      synchronized (this) {
        m = myUserMap;
        if (m == null) myUserMap = m = new ConcurrentHashMap<>();
      }
    }
    return m;
  }

  @Override
  @SuppressWarnings("unchecked")
  public <T> @Nullable T getUserData(@NotNull Key<T> key) {
    Map<Key<?>, Object> m = myUserMap;
    T value = m == null ? null : (T)m.get(key);
    if (value == null && key instanceof KeyWithDefaultValue<T> withDefault) {
      value = withDefault.getDefaultValue();
      if (value != null) value = putUserDataIfAbsent(key, value);
    }
    return value;
  }

  @Override
  public <T> void putUserData(@NotNull Key<T> key, @Nullable T value) {
    if (value == null) {
      Map<Key<?>, Object> m = myUserMap;
      if (m != null) m.remove(key);
    }
    else {
      map().put(key, value);
    }
  }

  @Override
  @SuppressWarnings("unchecked")
  public <T> @NotNull T putUserDataIfAbsent(@NotNull Key<T> key, @NotNull T value) {
    Object prev = map().putIfAbsent(key, value);
    return prev == null ? value : (T)prev;
  }

  @Override
  public <T> boolean replace(@NotNull Key<T> key, @Nullable T oldValue, @Nullable T newValue) {
    Map<Key<?>, Object> m = map();
    synchronized (m) {
      if (!Objects.equals(m.get(key), oldValue)) return false;
      if (newValue == null) m.remove(key); else m.put(key, newValue);
      return true;
    }
  }

  /**
   * Copyable data shares the one map with plain user data in this stub, unlike the platform, which
   * keeps copyable data apart from plain user data.
   */
  public <T> T getCopyableUserData(@NotNull Key<T> key) {
    return getUserData(key);
  }

  public <T> void putCopyableUserData(@NotNull Key<T> key, T value) {
    putUserData(key, value);
  }

  public void copyUserDataTo(@NotNull UserDataHolderBase other) {
    Map<Key<?>, Object> m = myUserMap;
    if (m != null) other.map().putAll(m);
  }

  public boolean isUserDataEmpty() {
    Map<Key<?>, Object> m = myUserMap;
    return m == null || m.isEmpty();
  }

  public void clearUserData() {
    myUserMap = null;
  }

  @Override
  protected Object clone() {
    try {
      // This stub copies all user data into the clone, unlike the platform, whose clone gets only
      // the copyable data.
      UserDataHolderBase copy = (UserDataHolderBase)super.clone();
      copy.myUserMap = null;
      copyUserDataTo(copy);
      return copy;
    }
    catch (CloneNotSupportedException e) {
      throw new RuntimeException(e);
    }
  }
}
