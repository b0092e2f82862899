// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rd.ide.model;

/** Sent with a guest's action: the editor whose status bar the action was invoked from, if any. */
public final class StatusBarTimestampModel {
  private final RdFileEditorId fileEditorId;

  public StatusBarTimestampModel(RdFileEditorId fileEditorId) { this.fileEditorId = fileEditorId; }

  public RdFileEditorId getFileEditorId() { return fileEditorId; }
}
