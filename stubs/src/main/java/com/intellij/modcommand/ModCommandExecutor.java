// Stand-in for the host platform: only what this project calls.
package com.intellij.modcommand;

import com.intellij.openapi.editor.Editor;

/** Carries out mod commands. */
public interface ModCommandExecutor {
  void executeInteractively(ActionContext context, ModCommand command, Editor editor);

  BatchExecutionResult executeInBatch(ActionContext context, ModCommand command);

  /** How a batch execution ended. */
  interface BatchExecutionResult {
  }

  enum Result implements BatchExecutionResult { SUCCESS, INTERACTIVE, ABORT, CONFLICTS, NOTHING }

  /** A batch execution that ended with an error message. */
  record Error(String message) implements BatchExecutionResult {
  }
}
