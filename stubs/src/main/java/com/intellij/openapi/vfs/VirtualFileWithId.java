// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.vfs;

/** A file with a persistent id. */
public interface VirtualFileWithId {
  int getId();
}
