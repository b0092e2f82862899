// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rd.ide.model;

import java.util.List;

/** An undoable action was added to the running command. */
public final class RdPatchUndoableActionUpdate extends RdPatchCmdDescriptor {
  private final String type;
  private final List<RdFileId> documents;
  private final boolean isGlobal;

  public RdPatchUndoableActionUpdate(String type, List<RdFileId> documents, boolean isGlobal, RdProjectId projectId) {
    super(projectId);
    this.type = type;
    this.documents = documents;
    this.isGlobal = isGlobal;
  }

  public String getType() { return type; }

  public List<RdFileId> getDocuments() { return documents; }

  public boolean isGlobal() { return isGlobal; }
}
