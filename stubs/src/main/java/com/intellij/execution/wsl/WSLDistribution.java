// Stand-in for the host platform: only what this project calls.
package com.intellij.execution.wsl;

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

  @Override
  public boolean equals(Object o) {
    return o instanceof WSLDistribution && Objects.equals(myMsId, ((WSLDistribution)o).myMsId);
  }

  @Override
  public int hashCode() { return Objects.hashCode(myMsId); }

  @Override
  public String toString() { return myMsId; }
}
