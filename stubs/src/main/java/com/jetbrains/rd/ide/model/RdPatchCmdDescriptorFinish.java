// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rd.ide.model;

/** A command finished. */
public final class RdPatchCmdDescriptorFinish extends RdPatchCmdDescriptor {
  public RdPatchCmdDescriptorFinish(RdProjectId projectId) { super(projectId); }
}
