// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.fileTypes;

import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class FileTypeRegistry {
  public static @NotNull FileTypeRegistry getInstance() {
    return FileTypeManager.getInstance();
  }

  public boolean isFileOfType(@NotNull VirtualFile file, @NotNull FileType type) {
    return getFileTypeByFile(file) == type;
  }

  public static boolean isFileOfType(@Nullable VirtualFile file, @NotNull FileType type, boolean unused) {
    return file != null && getInstance().isFileOfType(file, type);
  }

  public abstract @NotNull FileType getFileTypeByFile(@NotNull VirtualFile file);

  public abstract @NotNull FileType getFileTypeByFileName(@NotNull String fileName);

  public @NotNull FileType getFileTypeByFileName(@NotNull CharSequence fileName) {
    return getFileTypeByFileName(fileName.toString());
  }

  public abstract @NotNull FileType getFileTypeByExtension(@NotNull String extension);

  public abstract FileType @NotNull [] getRegisteredFileTypes();

  public abstract @Nullable FileType findFileTypeByName(@NotNull String fileTypeName);

  /**
   * This stub never counts a file as ignored, unlike the platform, which ignores files whose names
   * match the ignored files and folders list in its file type settings.
   */
  public boolean isFileIgnored(@NotNull VirtualFile file) {
    return false;
  }

  /** Tells a file's type from its first bytes, for files whose name does not tell it. */
  public interface FileTypeDetector {
    @Nullable FileType detect(@NotNull VirtualFile file, @NotNull com.intellij.openapi.util.io.ByteSequence firstBytes, @Nullable CharSequence firstCharsIfText);

    default int getDesiredContentPrefixLength() { return 1024; }
  }
}
