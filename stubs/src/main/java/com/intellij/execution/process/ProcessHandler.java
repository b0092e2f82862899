// Stand-in for the host platform: only what this project calls.
package com.intellij.execution.process;

import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.UserDataHolderBase;

import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** A running process as its listeners see it: started, text printed, terminated with an exit code. */
public abstract class ProcessHandler extends UserDataHolderBase {
  private final List<ProcessListener> myListeners = new CopyOnWriteArrayList<>();
  private final CountDownLatch myTerminated = new CountDownLatch(1);
  private volatile boolean myStarted;
  private volatile boolean myTerminating;
  private volatile Integer myExitCode;

  public void addProcessListener(ProcessListener listener) { myListeners.add(listener); }

  /**
   * The parent is ignored in this stub, so the listener stays until it is removed by hand; the
   * platform removes it when the parent is disposed.
   */
  public void addProcessListener(ProcessListener listener, com.intellij.openapi.Disposable parent) { myListeners.add(listener); }

  public void removeProcessListener(ProcessListener listener) { myListeners.remove(listener); }

  /** Tells the listeners the process started, then lets it run (see {@link #startProcessing()}). */
  public void startNotify() {
    if (myStarted) return;
    myStarted = true;
    ProcessEvent event = new ProcessEvent(this);
    for (ProcessListener l : myListeners) l.startNotified(event);
    startProcessing();
  }

  /** Where a handler begins to read its process's output. */
  protected void startProcessing() { }

  public boolean isStartNotified() { return myStarted; }

  public void notifyTextAvailable(String text, Key outputType) {
    ProcessEvent event = new ProcessEvent(this, text);
    for (ProcessListener l : myListeners) l.onTextAvailable(event, outputType);
  }

  protected void notifyProcessTerminated(int exitCode) {
    if (myExitCode != null) return;
    myExitCode = exitCode;
    ProcessEvent event = new ProcessEvent(this, exitCode);
    for (ProcessListener l : myListeners) l.processTerminated(event);
    myTerminated.countDown();
  }

  protected void notifyProcessDetached() { notifyProcessTerminated(0); }

  public void destroyProcess() {
    myTerminating = true;
    ProcessEvent event = new ProcessEvent(this);
    for (ProcessListener l : myListeners) l.processWillTerminate(event, true);
    destroyProcessImpl();
  }

  public void detachProcess() {
    myTerminating = true;
    detachProcessImpl();
  }

  protected abstract void destroyProcessImpl();

  protected abstract void detachProcessImpl();

  public abstract boolean detachIsDefault();

  public abstract OutputStream getProcessInput();

  public boolean isProcessTerminated() { return myExitCode != null; }

  public boolean isProcessTerminating() { return myTerminating && myExitCode == null; }

  public Integer getExitCode() { return myExitCode; }

  public boolean waitFor() {
    try {
      myTerminated.await();
      return true;
    }
    catch (InterruptedException e) {
      Thread.currentThread().interrupt();
      return false;
    }
  }

  public boolean waitFor(long timeoutInMilliseconds) {
    try {
      return myTerminated.await(timeoutInMilliseconds, TimeUnit.MILLISECONDS);
    }
    catch (InterruptedException e) {
      Thread.currentThread().interrupt();
      return false;
    }
  }
}
