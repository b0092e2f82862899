// Stand-in for the host platform: only what this project calls.
package com.intellij.execution.wsl;

/** Paths into a WSL distribution, as Windows names them (\\wsl$\Distro\... or \\wsl.localhost\Distro\...). */
public final class WslPath {
  private WslPath() { }

  public static boolean isWslUncPath(String path) {
    String p = path.replace('/', '\\').toLowerCase(java.util.Locale.ROOT);
    return p.startsWith("\\\\wsl$\\") || p.startsWith("\\\\wsl.localhost\\");
  }
}
