// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rd.ide.model;

/** A patch item carrying a step of a command. */
public final class RdCmdItem extends RdPatchItem {
  private final RdPatchCmdDescriptor descriptor;

  public RdCmdItem(RdPatchCmdDescriptor descriptor) { this.descriptor = descriptor; }

  public RdPatchCmdDescriptor getDescriptor() { return descriptor; }
}
