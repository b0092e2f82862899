// Stand-in for the host platform: only what this project calls.
package com.intellij.util.indexing;

import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

/** An index of file contents, registered with {@code <fileBasedIndex implementation="…"/>}. */
public abstract class FileBasedIndexExtension<K, V> extends IndexExtension<K, V, FileContent> {
  public static final String EXTENSION_POINT_NAME = "com.intellij.fileBasedIndex";

  public abstract @NotNull FileBasedIndex.InputFilter getInputFilter();

  public abstract boolean dependsOnFileContent();

  public boolean indexDirectories() {
    return false;
  }

  public boolean traceKeyHashToVirtualFileMapping() {
    return false;
  }

  public boolean keyIsUniqueForIndexedFile() {
    return false;
  }

  public int getCacheSize() {
    return 1024;
  }

  /** Whether this index takes the file (the input filter's choice). */
  public boolean acceptsInput(@NotNull VirtualFile file) {
    return getInputFilter().acceptInput(file);
  }
}
