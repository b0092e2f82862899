// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.util.io;

import java.nio.file.InvalidPathException;
import java.nio.file.Path;

public final class NioFiles {
  private NioFiles() { }

  /** The path, or null when the string is not a valid path. */
  public static Path toPath(String path) {
    try {
      return Path.of(path);
    }
    catch (InvalidPathException e) {
      return null;
    }
  }
}
