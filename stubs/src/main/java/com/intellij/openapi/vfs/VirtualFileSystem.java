// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.vfs;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.IOException;
import java.nio.file.Path;

/**
 * Each protected change operation throws IOException unless a subclass overrides it, whereas the
 * platform declares these abstract, so every file system there must implement them.
 */
public abstract class VirtualFileSystem {
  public abstract @NotNull String getProtocol();

  public abstract @Nullable VirtualFile findFileByPath(@NotNull String path);

  public abstract void refresh(boolean asynchronous);

  public abstract @Nullable VirtualFile refreshAndFindFileByPath(@NotNull String path);

  public boolean isReadOnly() {
    return false;
  }

  public @Nullable Path getNioPath(@NotNull VirtualFile file) {
    return null;
  }

  public @NotNull String extractPresentableUrl(@NotNull String path) {
    return path.replace('/', java.io.File.separatorChar);
  }

  protected void deleteFile(Object requestor, @NotNull VirtualFile vFile) throws IOException {
    throw new IOException("read-only file system: " + getProtocol());
  }

  protected void moveFile(Object requestor, @NotNull VirtualFile vFile, @NotNull VirtualFile newParent) throws IOException {
    throw new IOException("read-only file system: " + getProtocol());
  }

  protected void renameFile(Object requestor, @NotNull VirtualFile vFile, @NotNull String newName) throws IOException {
    throw new IOException("read-only file system: " + getProtocol());
  }

  protected @NotNull VirtualFile createChildFile(Object requestor, @NotNull VirtualFile vDir, @NotNull String fileName) throws IOException {
    throw new IOException("read-only file system: " + getProtocol());
  }

  protected @NotNull VirtualFile createChildDirectory(Object requestor, @NotNull VirtualFile vDir, @NotNull String dirName) throws IOException {
    throw new IOException("read-only file system: " + getProtocol());
  }

  protected @NotNull VirtualFile copyFile(Object requestor, @NotNull VirtualFile virtualFile, @NotNull VirtualFile newParent, @NotNull String copyName) throws IOException {
    throw new IOException("read-only file system: " + getProtocol());
  }
}
