// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.vfs;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.nio.file.Path;

/** Finds files by URL among the file systems (only the local one here). */
public class VirtualFileManager {
  /** The changes of the file system, in batches. */
  public static final com.intellij.util.messages.Topic<com.intellij.openapi.vfs.newvfs.BulkFileListener> VFS_CHANGES =
    com.intellij.util.messages.Topic.create("NewVirtualFileSystem changes", com.intellij.openapi.vfs.newvfs.BulkFileListener.class);

  private static final VirtualFileManager INSTANCE = new VirtualFileManager();
  private long myModificationCount;

  public static @NotNull VirtualFileManager getInstance() {
    return INSTANCE;
  }

  public @Nullable VirtualFileSystem getFileSystem(@Nullable String protocol) {
    return LocalFileSystem.PROTOCOL.equals(protocol) ? LocalFileSystem.getInstance() : null;
  }

  public static @NotNull String constructUrl(@NotNull String protocol, @NotNull String path) {
    return protocol + "://" + path;
  }

  public static @Nullable String extractProtocol(@NotNull String url) {
    int index = url.indexOf("://");
    return index < 0 ? null : url.substring(0, index);
  }

  public static @NotNull String extractPath(@NotNull String url) {
    int index = url.indexOf("://");
    return index < 0 ? url : url.substring(index + 3);
  }

  public @Nullable VirtualFile findFileByUrl(@NotNull String url) {
    String protocol = extractProtocol(url);
    VirtualFileSystem fs = getFileSystem(protocol == null ? LocalFileSystem.PROTOCOL : protocol);
    return fs == null ? null : fs.findFileByPath(extractPath(url));
  }

  public @Nullable VirtualFile refreshAndFindFileByUrl(@NotNull String url) {
    return findFileByUrl(url);
  }

  public @Nullable VirtualFile findFileByNioPath(@NotNull Path path) {
    return LocalFileSystem.getInstance().findFileByNioFile(path);
  }

  public @Nullable VirtualFile refreshAndFindFileByNioPath(@NotNull Path path) {
    return findFileByNioPath(path);
  }

  public void syncRefresh() {
  }

  public void asyncRefresh() {
    asyncRefresh(null);
  }

  public void asyncRefresh(@Nullable Runnable postAction) {
    if (postAction != null) postAction.run();
  }

  public long getModificationCount() {
    return myModificationCount;
  }

  public long getStructureModificationCount() {
    return myModificationCount;
  }

  /** As in the host, a file written through its output stream counts as a change of the file system. */
  void contentsChanged() {
    myModificationCount++;
  }

  private final java.util.List<AsyncFileListener> asyncListeners = new java.util.concurrent.CopyOnWriteArrayList<>();

  /** Adds a listener of file changes until the parent is disposed. */
  public void addAsyncFileListener(@NotNull AsyncFileListener listener, @NotNull com.intellij.openapi.Disposable parentDisposable) {
    asyncListeners.add(listener);
    com.intellij.openapi.util.Disposer.register(parentDisposable, () -> asyncListeners.remove(listener));
  }

  /** Tells the async listeners of the events, runs the change, then lets them apply what they prepared. */
  public void runWithEvents(@NotNull java.util.List<? extends com.intellij.openapi.vfs.newvfs.events.VFileEvent> events, @NotNull java.util.concurrent.Callable<?> change) throws java.io.IOException {
    java.util.List<AsyncFileListener.ChangeApplier> appliers = new java.util.ArrayList<>();
    for (AsyncFileListener l : asyncListeners) {
      AsyncFileListener.ChangeApplier applier = l.prepareChange(events);
      if (applier != null) appliers.add(applier);
    }
    for (AsyncFileListener.ChangeApplier a : appliers) a.beforeVfsChange();
    try {
      change.call();
    }
    catch (java.io.IOException | RuntimeException e) {
      throw e;
    }
    catch (Exception e) {
      throw new java.io.IOException(e);
    }
    myModificationCount++;
    com.intellij.psi.util.PsiModificationTracker.SERVICE.incCounter(); // as in the host, a file created, moved or gone changes the PSI
    for (AsyncFileListener.ChangeApplier a : appliers) a.afterVfsChange();
  }
}
