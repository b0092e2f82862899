// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.actionSystem;

import java.util.function.Supplier;

/** Receives the data a component offers, each value computed when asked for. */
public interface DataSink {
  <T> void lazy(DataKey<T> key, Supplier<? extends T> supplier);

  /** Offers [data] as it is (null offers nothing). */
  <T> void set(DataKey<T> key, T data);

  /** Says the key has no value here, computed or not. */
  default <T> void lazyNull(DataKey<T> key) { lazy(key, () -> null); }
}
