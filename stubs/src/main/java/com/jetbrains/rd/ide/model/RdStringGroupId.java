// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rd.ide.model;

/** A group of commands named by a string. */
public final class RdStringGroupId extends RdCmdGroupId {
  private final String id;

  public RdStringGroupId(String id) { this.id = id; }

  public String getId() { return id; }
}
