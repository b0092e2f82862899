// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.vfs;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

public class VfsUtil extends VfsUtilCore {
  public static void saveText(@NotNull VirtualFile file, @NotNull String text) throws IOException {
    file.setBinaryContent(text.getBytes(file.getCharset()));
  }

  /**
   * The stub ignores refreshIfNeeded, whereas the platform refreshes and looks again when the file
   * isn't found; here every lookup reads the disk anyway.
   */
  public static @Nullable VirtualFile findFileByIoFile(@NotNull File file, boolean refreshIfNeeded) {
    return LocalFileSystem.getInstance().findFileByIoFile(file);
  }

  /**
   * refreshIfNeeded is ignored here as well.
   */
  public static @Nullable VirtualFile findFile(@NotNull Path file, boolean refreshIfNeeded) {
    return LocalFileSystem.getInstance().findFileByNioFile(file);
  }

  public static @Nullable VirtualFile findFileByURL(@NotNull java.net.URL url) {
    return VirtualFileManager.getInstance().findFileByUrl(url.toString().replace("file:", "file://"));
  }

  public static @Nullable VirtualFile createDirectories(@NotNull String directoryPath) throws IOException {
    Files.createDirectories(Path.of(directoryPath));
    return LocalFileSystem.getInstance().findFileByPath(directoryPath);
  }

  public static @Nullable VirtualFile createDirectoryIfMissing(@Nullable VirtualFile parent, @NotNull String relativePath) throws IOException {
    if (parent == null) return createDirectories(relativePath);
    Path p = parent.toNioPath().resolve(relativePath);
    Files.createDirectories(p);
    return LocalFileSystem.getInstance().findFileByNioFile(p);
  }

  public static @Nullable VirtualFile createDirectoryIfMissing(@NotNull String directoryPath) throws IOException {
    return createDirectories(directoryPath);
  }

  public static @Nullable VirtualFile getUserHomeDir() {
    return LocalFileSystem.getInstance().findFileByPath(System.getProperty("user.home"));
  }

  /** The deepest folder that holds all the files (a file itself when it is the only one), or null. */
  public static @Nullable VirtualFile getCommonAncestor(@NotNull java.util.Collection<? extends VirtualFile> files) {
    VirtualFile ancestor = null;
    for (VirtualFile file : files) {
      ancestor = ancestor == null ? file : getCommonAncestor(ancestor, file);
      if (ancestor == null) return null;
    }
    return ancestor;
  }

  /**
   * The body is empty, whereas the platform marks the files dirty and refreshes them.
   */
  public static void markDirtyAndRefresh(boolean async, boolean recursive, boolean reloadChildren, VirtualFile @NotNull ... files) {
  }

  public static void markDirtyAndRefresh(boolean async, boolean recursive, boolean reloadChildren, File @NotNull ... files) {
  }

  public static @NotNull List<VirtualFile> collectChildrenRecursively(@NotNull VirtualFile root) {
    List<VirtualFile> result = new ArrayList<>();
    iterateChildrenRecursively(root, null, f -> {
      result.add(f);
      return true;
    });
    return result;
  }

  public static @NotNull String getReadableUrl(@NotNull VirtualFile file) {
    return file.getPresentableUrl();
  }

  public static @Nullable VirtualFile findRelativeFile(@Nullable VirtualFile base, String @NotNull ... path) {
    VirtualFile file = base;
    for (String name : path) {
      if (file == null) return null;
      file = name.equals("..") ? file.getParent() : file.findChild(name);
    }
    return file;
  }

  /** Marks the files for the next refresh; the stand-in's files read the disk each time, so nothing is kept to mark. */
  public static void markDirty(boolean recursive, boolean reloadChildren, VirtualFile @NotNull ... files) { }
}
