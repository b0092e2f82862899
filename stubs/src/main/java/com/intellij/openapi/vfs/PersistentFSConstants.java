// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.vfs;

/** Size limits of files: above the intellisense limit a file gets no code insight. */
public final class PersistentFSConstants {
  private PersistentFSConstants() {
  }

  /** The "idea.max.intellisense.filesize" property, in kilobytes (2500 by default), in bytes. */
  public static int getMaxIntellisenseFileSize() {
    return Integer.getInteger("idea.max.intellisense.filesize", 2500) * 1024;
  }
}
