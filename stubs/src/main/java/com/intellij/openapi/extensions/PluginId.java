// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.extensions;

import java.util.Objects;

public final class PluginId implements Comparable<PluginId> {
  private final String id;

  private PluginId(String id) { this.id = id; }

  public static PluginId getId(String id) { return new PluginId(id); }

  /**
   * Always makes an id here; the platform's findId gives null for an id never created.
   */
  public static PluginId findId(String id) { return new PluginId(id); }

  public String getIdString() { return id; }

  @Override public int compareTo(PluginId o) { return id.compareTo(o.id); }
  @Override public boolean equals(Object o) { return o instanceof PluginId p && p.id.equals(id); }
  @Override public int hashCode() { return Objects.hash(id); }
  @Override public String toString() { return id; }
}
