// Stand-in for the host platform: only what this project calls.
package com.intellij.util.indexing;

/** The host's indexing texts; their resources are not here, so a message is its key. */
public final class IndexingBundle {
  private IndexingBundle() { }

  public static String message(String key, Object... params) { return key; }
}
