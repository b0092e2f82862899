// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rd.ide.model;

/** The group of deleting commands. */
public final class RdDelGroupId extends RdCmdGroupId {
  @Override public boolean equals(Object o) { return o instanceof RdDelGroupId; }

  @Override public int hashCode() { return RdDelGroupId.class.hashCode(); }
}
