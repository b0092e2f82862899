// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.util.io;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

/** Questions about files the file system answers directly. */
public final class FileSystemUtil {
  private FileSystemUtil() { }

  public static boolean isSymLink(String path) {
    return Files.isSymbolicLink(Path.of(path));
  }

  /** The real path a symbolic link leads to, every link on the way followed; null when it leads nowhere. */
  public static String resolveSymLink(String path) {
    try {
      return Path.of(path).toRealPath().toString();
    }
    catch (IOException | SecurityException e) {
      return null;
    }
  }
}
