// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.command.undo;

/** An action the undo manager can undo and redo. */
public interface UndoableAction {
  void undo();

  void redo();

  /** The documents the action changed; null for a global action without documents. */
  DocumentReference[] getAffectedDocuments();

  default boolean isGlobal() { return false; }
}
