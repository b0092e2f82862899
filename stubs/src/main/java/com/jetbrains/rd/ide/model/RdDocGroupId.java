// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rd.ide.model;

/** The group of the commands that change one file's document. */
public final class RdDocGroupId extends RdCmdGroupId {
  private final RdFileId fileId;

  public RdDocGroupId(RdFileId fileId) { this.fileId = fileId; }

  public RdFileId getFileId() { return fileId; }
}
