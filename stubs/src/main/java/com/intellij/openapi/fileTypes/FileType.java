// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.fileTypes;

import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;

public interface FileType {
  FileType[] EMPTY_ARRAY = new FileType[0];

  @NonNls @NotNull String getName();

  @NotNull String getDescription();

  default @NotNull String getDisplayName() {
    return getName();
  }

  @NonNls @NotNull String getDefaultExtension();

  @Nullable Icon getIcon();

  boolean isBinary();

  default boolean isReadOnly() {
    return false;
  }

  default @NonNls @Nullable String getCharset(@NotNull VirtualFile file, byte @NotNull [] content) {
    return null;
  }
}
