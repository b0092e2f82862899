// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rd.ide.model;

/** A command started. */
public final class RdPatchCmdDescriptorStart extends RdPatchCmdDescriptor {
  private final String name;
  private final RdCmdGroupId groupId;

  public RdPatchCmdDescriptorStart(String name, RdCmdGroupId groupId, RdProjectId projectId) {
    super(projectId);
    this.name = name;
    this.groupId = groupId;
  }

  public String getName() { return name; }

  public RdCmdGroupId getGroupId() { return groupId; }
}
