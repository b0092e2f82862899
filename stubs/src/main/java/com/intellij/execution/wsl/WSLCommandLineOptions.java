// Stand-in for the host platform: only what this project calls.
package com.intellij.execution.wsl;

import java.util.ArrayList;
import java.util.List;

/** How a command is to be run inside a WSL distribution; only kept here. */
public final class WSLCommandLineOptions {
  private final List<String> myInitShellCommands = new ArrayList<>();
  private boolean myExecuteCommandInInteractiveShell;
  private boolean myLaunchWithWslExe;

  public WSLCommandLineOptions addInitCommand(String initCommand) {
    myInitShellCommands.add(initCommand);
    return this;
  }

  public List<String> getInitShellCommands() { return myInitShellCommands; }

  public WSLCommandLineOptions setExecuteCommandInInteractiveShell(boolean value) {
    myExecuteCommandInInteractiveShell = value;
    return this;
  }

  public boolean isExecuteCommandInInteractiveShell() { return myExecuteCommandInInteractiveShell; }

  public WSLCommandLineOptions setLaunchWithWslExe(boolean value) {
    myLaunchWithWslExe = value;
    return this;
  }

  public boolean isLaunchWithWslExe() { return myLaunchWithWslExe; }
}
