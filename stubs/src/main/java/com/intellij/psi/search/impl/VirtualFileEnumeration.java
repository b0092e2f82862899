// Stand-in for the host platform: only what this project calls.
package com.intellij.psi.search.impl;

import com.intellij.openapi.vfs.VirtualFile;

import java.util.Collection;

/** A scope that can list the files it holds. */
public interface VirtualFileEnumeration {
  boolean contains(int fileId);

  int[] asArray();

  default Collection<VirtualFile> getFilesIfCollection() { return null; }
}
