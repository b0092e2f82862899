// Stand-in for the host platform: only what this project calls.
package com.intellij.util;

public final class PathUtil {
  private PathUtil() { }

  /** The path with forward slashes; null stays null. */
  public static String toSystemIndependentName(String path) {
    return path == null ? null : path.replace('\\', '/');
  }
}
