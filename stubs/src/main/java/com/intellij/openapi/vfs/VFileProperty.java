// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.vfs;

public enum VFileProperty {
  HIDDEN, SPECIAL, SYMLINK
}
