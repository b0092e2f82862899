package com.selradex.vgo.project;

import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A module of a build list: its module path, version and the folder its sources are in (the
 * module cache, a replacement folder, or a main module's root).
 */
public interface VgoDependency {
  @NotNull
  String getImportPath();

  /**
   * The version in the build list; empty for a main module or a local replacement without one.
   */
  @NotNull
  String getVersion();

  /**
   * The go version the module's go.mod asks for, if known.
   */
  @Nullable
  String getGoVersion();

  /**
   * The folder of the module's sources, or null when it is not on disk.
   */
  @Nullable
  VirtualFile getRoot();

  /**
   * The import path of the package in the given folder of this module: the module path, then the
   * folder's path under the module root. Null when the folder is not under the root.
   */
  @Nullable
  default String getImportPath(@NotNull VirtualFile directory) {
    VirtualFile root = getRoot();
    if (root == null) return null;
    String relativePath = VfsUtilCore.getRelativePath(directory, root, '/');
    if (relativePath == null) return null;
    return relativePath.isEmpty() ? getImportPath() : getImportPath() + "/" + relativePath;
  }
}
