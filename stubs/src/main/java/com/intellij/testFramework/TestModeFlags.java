// Stand-in for the host platform: only what this project calls.
package com.intellij.testFramework;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.Key;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Flags that tests switch on for a while: a value per key, put back when the given disposable is disposed. */
public final class TestModeFlags {
  private static final Map<Key<?>, Object> FLAGS = new ConcurrentHashMap<>();

  private TestModeFlags() {}

  /** Sets the flag until {@code parentDisposable} is disposed; then the value before it comes back. */
  public static <T> void set(Key<T> key, T value, Disposable parentDisposable) {
    Object before = FLAGS.get(key);
    put(key, value);
    Disposer.register(parentDisposable, () -> put(key, before));
  }

  /** The value set for the key, or null when none is set. */
  @SuppressWarnings("unchecked")
  public static <T> T get(Key<T> key) {
    return (T)FLAGS.get(key);
  }

  /** Whether the boolean flag is set to true. */
  public static boolean is(Key<Boolean> key) {
    return Boolean.TRUE.equals(FLAGS.get(key));
  }

  private static void put(Key<?> key, Object value) {
    if (value == null) FLAGS.remove(key);
    else FLAGS.put(key, value);
  }
}
