// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rd.ide.model;

/** A group of commands named by a number. */
public final class RdIntGroupId extends RdCmdGroupId {
  private final int id;

  public RdIntGroupId(int id) { this.id = id; }

  public int getId() { return id; }
}
