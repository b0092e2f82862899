// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.vfs;

import org.jetbrains.annotations.NotNull;

import java.util.EventListener;

/** Hears the changes of single files; each method does nothing unless overridden. */
public interface VirtualFileListener extends EventListener {
  default void propertyChanged(@NotNull VirtualFilePropertyEvent event) {
  }

  default void contentsChanged(@NotNull VirtualFileEvent event) {
  }

  default void fileCreated(@NotNull VirtualFileEvent event) {
  }

  default void fileDeleted(@NotNull VirtualFileEvent event) {
  }

  default void fileMoved(@NotNull VirtualFileMoveEvent event) {
  }
}
