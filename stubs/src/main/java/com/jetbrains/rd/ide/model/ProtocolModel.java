// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rd.ide.model;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

/** The root of a session's protocol model; the feature models hang off it as extensions, created on first use. */
public class ProtocolModel {
  private final Map<String, Object> extensions = new ConcurrentHashMap<>();

  @SuppressWarnings("unchecked")
  public <T> T getOrCreateExtension(String name, Supplier<T> create) {
    return (T)extensions.computeIfAbsent(name, n -> create.get());
  }
}
