// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rd.ide.model;

/** Describes a step of a command: its start, an update, an undoable action or its finish. */
public abstract class RdPatchCmdDescriptor {
  private final RdProjectId projectId;

  protected RdPatchCmdDescriptor(RdProjectId projectId) { this.projectId = projectId; }

  public RdProjectId getProjectId() { return projectId; }
}
