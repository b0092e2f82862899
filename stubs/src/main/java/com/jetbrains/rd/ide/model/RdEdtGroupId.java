// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rd.ide.model;

/** The group of typing commands. */
public final class RdEdtGroupId extends RdCmdGroupId {
  @Override public boolean equals(Object o) { return o instanceof RdEdtGroupId; }

  @Override public int hashCode() { return RdEdtGroupId.class.hashCode(); }
}
