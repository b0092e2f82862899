// Stand-in for the host platform: only what this project calls.
package com.intellij.util.indexing;

/** Filters files by id; this host has no file ids, so it is only carried along. */
public abstract class IdFilter {
  public abstract boolean containsFileId(int id);
}
