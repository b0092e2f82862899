// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.util.io;

import java.nio.file.Path;

/** File path helpers. */
public final class FileUtil {
  private FileUtil() { }

  /** True when both paths name the same file once normalized (both null counts as equal). */
  /** Whether {@code file} is {@code ancestor} (unless strict) or lies under it, by their paths. */
  public static boolean isAncestor(String ancestor, String file, boolean strict) {
    String a = ancestor.replace('\\', '/'), f = file.replace('\\', '/');
    while (a.endsWith("/") && a.length() > 1) a = a.substring(0, a.length() - 1);
    if (f.equals(a)) return !strict;
    return f.startsWith(a.endsWith("/") ? a : a + "/");
  }

  public static boolean pathsEqual(String path1, String path2) {
    if (path1 == null || path2 == null) return path1 == path2;
    return Path.of(path1).normalize().equals(Path.of(path2).normalize());
  }
}
