// Stand-in for the host platform: only what this project calls.
package com.intellij.execution.process;

/** What a finished process printed and its exit code. */
public class ProcessOutput {
  private final StringBuilder myStdout = new StringBuilder();
  private final StringBuilder myStderr = new StringBuilder();
  private int myExitCode;
  private boolean myTimeout;
  private boolean myCancelled;

  public ProcessOutput() { }

  public ProcessOutput(int exitCode) { myExitCode = exitCode; }

  public void appendStdout(String text) { myStdout.append(text); }

  public void appendStderr(String text) { myStderr.append(text); }

  public String getStdout() { return myStdout.toString(); }

  public String getStderr() { return myStderr.toString(); }

  public int getExitCode() { return myExitCode; }

  public void setExitCode(int exitCode) { myExitCode = exitCode; }

  public boolean isTimeout() { return myTimeout; }

  public void setTimeout() { myTimeout = true; }

  public boolean isCancelled() { return myCancelled; }

  public void setCancelled() { myCancelled = true; }
}
