// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rd.ide.model;

import java.util.Objects;

/** Names a file editor shown to a guest. */
public final class RdFileEditorId {
  private final int id;

  public RdFileEditorId(int id) { this.id = id; }

  public int getId() { return id; }

  @Override public boolean equals(Object o) { return o instanceof RdFileEditorId other && other.id == id; }

  @Override public int hashCode() { return Objects.hash(id); }

  @Override public String toString() { return "RdFileEditorId(" + id + ")"; }
}
