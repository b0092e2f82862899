// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rd.ide.model;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

/** The root of a session's protocol model; the feature models hang off it as extensions, created on first use. */
public class ProtocolModel {
  private final Map<String, Object> extensions = new ConcurrentHashMap<>();
  private final com.jetbrains.rd.util.reactive.Signal<WriteLockInfo> writeLockAcquired = new com.jetbrains.rd.util.reactive.Signal<>();

  /** Fired with the write lock holders the backend has seen. */
  public com.jetbrains.rd.util.reactive.Signal<WriteLockInfo> getWriteLockAcquired() { return writeLockAcquired; }

  @SuppressWarnings("unchecked")
  public <T> T getOrCreateExtension(String name, Supplier<T> create) {
    return (T)extensions.computeIfAbsent(name, n -> create.get());
  }
}
