// Stand-in for the host platform: only what this project calls.
package com.intellij.util;

import com.intellij.openapi.util.Key;
import org.jetbrains.annotations.NotNull;

import java.util.HashMap;
import java.util.Map;

/** Values shared along one pattern match and its provider call. */
public class ProcessingContext {
  private final Map<Object, Object> myMap = new HashMap<>();

  public void put(@NotNull Object key, Object value) {
    myMap.put(key, value);
  }

  public Object get(@NotNull Object key) {
    return myMap.get(key);
  }

  public <T> void put(@NotNull Key<T> key, T value) {
    myMap.put(key, value);
  }

  @SuppressWarnings("unchecked")
  public <T> T get(@NotNull Key<T> key) {
    return (T)myMap.get(key);
  }
}
