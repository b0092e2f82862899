// Stand-in for the host platform: only what this project calls.
package com.intellij.util;

public final class PathUtil {
  private PathUtil() { }

  /** The path with forward slashes; null stays null. */
  public static String toSystemIndependentName(String path) {
    return path == null ? null : path.replace('\\', '/');
  }

  /** The path up to its last slash; "" when there is none. */
  public static String getParentPath(String path) {
    if (path.isEmpty()) return "";
    int end = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
    if (end == path.length() - 1) end = Math.max(path.lastIndexOf('/', end - 1), path.lastIndexOf('\\', end - 1));
    return end <= 0 ? (end == 0 ? path.substring(0, 1) : "") : path.substring(0, end);
  }

  /** The last part of the path, after its last slash. */
  public static String getFileName(String path) {
    if (path.isEmpty()) return "";
    int end = path.length();
    if (path.charAt(end - 1) == '/' || path.charAt(end - 1) == '\\') end--;
    int start = Math.max(path.lastIndexOf('/', end - 1), path.lastIndexOf('\\', end - 1)) + 1;
    return path.substring(start, end);
  }

  /** A name a file may have: not empty, no slash, no NUL, not "." or "..". */
  public static boolean isValidFileName(String name) {
    return name != null && !name.isEmpty() && !name.equals(".") && !name.equals("..") &&
           name.indexOf('/') < 0 && name.indexOf('\\') < 0 && name.indexOf('\0') < 0;
  }
}
