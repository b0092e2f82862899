// Stand-in for the host platform: only what this project calls.
package com.intellij.execution.process;

/** A running process: its id, command line and executable. */
public class ProcessInfo {
  private final int myPid;
  private final String myCommandLine;
  private final String myExecutableName;

  public ProcessInfo(int pid, String commandLine, String executableName) {
    myPid = pid;
    myCommandLine = commandLine;
    myExecutableName = executableName;
  }

  public int getPid() { return myPid; }

  public String getCommandLine() { return myCommandLine; }

  public String getExecutableName() { return myExecutableName; }

  public String getExecutableDisplayName() { return myExecutableName; }

  @Override
  public String toString() { return myPid + " " + myExecutableName; }
}
