// Stand-in for the host platform: only what this project calls.
package com.intellij.execution.process;

import java.io.OutputStream;

/** A handler of a real {@link Process}. */
public abstract class BaseProcessHandler<T extends Process> extends ProcessHandler {
  protected final T myProcess;
  protected final String myCommandLine;

  protected BaseProcessHandler(T process, String commandLine) {
    myProcess = process;
    myCommandLine = commandLine;
  }

  public T getProcess() { return myProcess; }

  public String getCommandLine() { return myCommandLine; }

  @Override
  public OutputStream getProcessInput() { return myProcess.getOutputStream(); }

  @Override
  protected void destroyProcessImpl() { myProcess.destroy(); }

  @Override
  protected void detachProcessImpl() { notifyProcessDetached(); }

  @Override
  public boolean detachIsDefault() { return false; }
}
