// Stand-in for the host platform: only what this project calls.
package com.intellij.lang.impl.modcommand;

import com.intellij.modcommand.ActionContext;
import com.intellij.modcommand.ModCommand;
import com.intellij.modcommand.ModCommandExecutor;
import com.intellij.modcommand.ModCompositeCommand;
import com.intellij.modcommand.ModDisplayMessage;
import com.intellij.modcommand.ModNothing;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Editor;

/**
 * The host's executor. This build carries no engine that applies file, navigation or template changes:
 * it runs composites, shows messages in the log and refuses the other commands.
 */
public class ModCommandExecutorImpl implements ModCommandExecutor {
  private static final Logger LOG = Logger.getInstance(ModCommandExecutorImpl.class);

  @Override
  public void executeInteractively(ActionContext context, ModCommand command, Editor editor) {
    BatchExecutionResult result = executeInBatch(context, command);
    if (result instanceof Error error) LOG.warn(error.message());
  }

  @Override
  public BatchExecutionResult executeInBatch(ActionContext context, ModCommand command) {
    if (command instanceof ModNothing) return Result.NOTHING;
    if (command instanceof ModDisplayMessage message) {
      if (message.kind() == ModDisplayMessage.MessageKind.ERROR) return new Error(message.messageText());
      LOG.info(message.messageText());
      return Result.SUCCESS;
    }
    if (command instanceof ModCompositeCommand composite) {
      BatchExecutionResult last = Result.NOTHING;
      for (ModCommand each : composite.commands()) {
        last = executeInBatch(context, each);
        if (last instanceof Error || last == Result.ABORT) return last;
      }
      return last;
    }
    throw new UnsupportedOperationException("This build cannot carry out " + command.getClass().getSimpleName());
  }
}
