// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.vfs;

import org.jetbrains.annotations.NotNull;

@FunctionalInterface
public interface VirtualFileFilter {
  VirtualFileFilter ALL = file -> true;
  VirtualFileFilter NONE = file -> false;

  boolean accept(@NotNull VirtualFile file);
}
