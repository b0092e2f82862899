// Stand-in for the host platform: only what this project calls.
package com.intellij.execution;

import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.ui.ConsoleView;

/** The console and process handler of a started run. */
public class DefaultExecutionResult implements ExecutionResult {
  private final ConsoleView myConsole;
  private final ProcessHandler myProcessHandler;

  public DefaultExecutionResult(ConsoleView console, ProcessHandler processHandler) {
    myConsole = console;
    myProcessHandler = processHandler;
  }

  public ConsoleView getExecutionConsole() { return myConsole; }

  @Override public ProcessHandler getProcessHandler() { return myProcessHandler; }
}
