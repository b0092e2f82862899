// Stand-in for the host platform: only what this project calls.
package com.intellij.execution.ui;

import com.intellij.execution.process.ProcessHandler;

/** What a started run shows: its console and process. */
public class RunContentDescriptor {
  private final ConsoleView myConsole;
  private final ProcessHandler myProcessHandler;
  private final String myDisplayName;

  public RunContentDescriptor(ConsoleView console, ProcessHandler processHandler, Object component, String displayName) {
    myConsole = console;
    myProcessHandler = processHandler;
    myDisplayName = displayName;
  }

  public ConsoleView getExecutionConsole() { return myConsole; }

  public ProcessHandler getProcessHandler() { return myProcessHandler; }

  public String getDisplayName() { return myDisplayName; }
}
