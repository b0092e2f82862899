// Stand-in for the host platform: only what this project calls.
package com.intellij.psi;

import com.intellij.openapi.util.Key;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.HashMap;
import java.util.Map;

/** An immutable map of keyed values handed along a resolve walk. */
public class ResolveState {
  private static final ResolveState ourInitialState = new ResolveState(new HashMap<>());
  private final Map<Key<?>, Object> myValues;

  private ResolveState(Map<Key<?>, Object> values) {
    myValues = values;
  }

  public static @NotNull ResolveState initial() {
    return ourInitialState;
  }

  public <T> @NotNull ResolveState put(@NotNull Key<T> key, T value) {
    Map<Key<?>, Object> copy = new HashMap<>(myValues);
    if (value == null) copy.remove(key); else copy.put(key, value);
    return new ResolveState(copy);
  }

  public @NotNull ResolveState putAll(@NotNull ResolveState state) {
    Map<Key<?>, Object> copy = new HashMap<>(myValues);
    copy.putAll(state.myValues);
    return new ResolveState(copy);
  }

  @SuppressWarnings("unchecked")
  public <T> @Nullable T get(@NotNull Key<T> key) {
    return (T)myValues.get(key);
  }

  public static <T> void defaultsTo(@NotNull Key<T> key, @NotNull T value) {
    // no registry of defaults is kept: get() returns null for a missing key
  }
}
