// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rd.ide.model;

/** The group of an undo or redo done in a text control (or globally, without one). */
public final class RdUndoGroupId extends RdCmdGroupId {
  private final TextControlId textControlId;
  private final boolean isUndo;

  public RdUndoGroupId(TextControlId textControlId, boolean isUndo) {
    this.textControlId = textControlId;
    this.isUndo = isUndo;
  }

  public TextControlId getTextControlId() { return textControlId; }

  public boolean isUndo() { return isUndo; }
}
