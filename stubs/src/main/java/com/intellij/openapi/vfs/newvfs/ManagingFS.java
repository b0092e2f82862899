// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.vfs.newvfs;

import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileWithId;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Finds files by their persistent id among the files registered with one. */
public class ManagingFS {
  private static final ManagingFS INSTANCE = new ManagingFS();
  private final Map<Integer, VirtualFile> files = new ConcurrentHashMap<>();

  public static ManagingFS getInstance() { return INSTANCE; }

  public <F extends VirtualFile & VirtualFileWithId> void register(F file) { files.put(file.getId(), file); }

  public VirtualFile findFileById(int id) { return files.get(id); }
}
