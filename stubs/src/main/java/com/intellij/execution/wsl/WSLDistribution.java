// Stand-in for the host platform: only what this project calls.
package com.intellij.execution.wsl;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.openapi.project.Project;

import java.nio.file.Path;
import java.util.Map;
import java.util.Objects;

/**
 * A WSL distribution, known by its id. Windows' wsl.exe is not on this machine, so nothing is read from inside a
 * distribution: its environment is empty and its user home unknown.
 */
public class WSLDistribution {
  private final String myMsId;

  public WSLDistribution(String msId) {
    myMsId = msId;
  }

  public String getMsId() { return myMsId; }

  public String getId() { return myMsId; }

  /** The environment variables inside the distribution; empty, none can be read here. */
  public Map<String, String> getEnvironment() { return Map.of(); }

  /** The user's home folder inside the distribution; null, it cannot be read here. */
  public String getUserHome() { return null; }

  /** The Windows UNC path of a Linux path inside the distribution. */
  public String getWindowsPath(String wslPath) {
    return "\\\\wsl$\\" + myMsId + wslPath.replace('/', '\\');
  }

  /** One variable of the distribution's environment, or null. */
  public String getEnvironmentVariable(String name) {
    Map<String, String> environment = getEnvironment();
    return environment != null ? environment.get(name) : null;
  }

  /** The user's login shell inside the distribution ($SHELL), or /bin/sh when it is not known. */
  public String getShellPath() {
    String shell = getEnvironmentVariable("SHELL");
    return shell != null && !shell.isEmpty() ? shell : "/bin/sh";
  }

  /** Runs a command inside the distribution through wsl.exe; that program is not on this machine, so this refuses. */
  public <T extends GeneralCommandLine> T patchCommandLine(T commandLine, Project project, WSLCommandLineOptions options)
    throws ExecutionException {
    throw new ExecutionException("WSL is not available on this machine: cannot run " + commandLine.getCommandLineString());
  }

  /** The Linux path inside the distribution of a Windows path: its own UNC paths and drive paths (/mnt/c/...); else null. */
  public String getWslPath(Path windowsPath) {
    return getWslPath(windowsPath.toString());
  }

  public String getWslPath(String windowsPath) {
    String p = windowsPath.replace('/', '\\');
    if (WslPath.isWslUncPath(p)) {
      if (!equals(WslPath.getDistributionByWindowsUncPath(p))) return null;
      int start = p.indexOf('\\', 2) + 1;
      int end = p.indexOf('\\', start);
      return end < 0 ? "/" : p.substring(end).replace('\\', '/');
    }
    if (p.length() >= 2 && Character.isLetter(p.charAt(0)) && p.charAt(1) == ':') {
      return "/mnt/" + Character.toLowerCase(p.charAt(0)) + p.substring(2).replace('\\', '/');
    }
    return null;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof WSLDistribution && Objects.equals(myMsId, ((WSLDistribution)o).myMsId);
  }

  @Override
  public int hashCode() { return Objects.hashCode(myMsId); }

  @Override
  public String toString() { return myMsId; }
}
