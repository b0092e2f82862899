// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rd.ide.model;

/** The group of commands of an undo-transparent action. */
public final class RdTrnspGroupId extends RdCmdGroupId {
  @Override public boolean equals(Object o) { return o instanceof RdTrnspGroupId; }

  @Override public int hashCode() { return RdTrnspGroupId.class.hashCode(); }
}
