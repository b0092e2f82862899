// Stand-in for the host platform: only what this project calls.
package com.intellij.execution.wsl;

/** Paths into a WSL distribution, as Windows names them (\\wsl$\Distro\... or \\wsl.localhost\Distro\...). */
public final class WslPath {
  private WslPath() { }

  public static boolean isWslUncPath(String path) {
    String p = path.replace('/', '\\').toLowerCase(java.util.Locale.ROOT);
    return p.startsWith("\\\\wsl$\\") || p.startsWith("\\\\wsl.localhost\\");
  }

  /** The distribution a UNC path points into (its name is the path's second part), or null for any other path. */
  public static WSLDistribution getDistributionByWindowsUncPath(String path) {
    if (path == null || !isWslUncPath(path)) return null;
    String p = path.replace('/', '\\');
    int start = p.indexOf('\\', 2) + 1;
    int end = p.indexOf('\\', start);
    String name = end < 0 ? p.substring(start) : p.substring(start, end);
    return name.isEmpty() ? null : new WSLDistribution(name);
  }
}
