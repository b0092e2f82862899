// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.vfs;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Stream;

/** The files on this machine's disk; one VirtualFile per path while it exists. */
public class LocalFileSystem extends VirtualFileSystem {
  public static final String PROTOCOL = "file";
  public static final String PROTOCOL_PREFIX = PROTOCOL + "://";
  private static final LocalFileSystem INSTANCE = new LocalFileSystem();

  private final Map<Path, LocalFile> myFiles = new ConcurrentHashMap<>();

  protected LocalFileSystem() {
  }

  public static @NotNull LocalFileSystem getInstance() {
    return INSTANCE;
  }

  @Override
  public @NotNull String getProtocol() {
    return PROTOCOL;
  }

  private static Path normalize(String path) {
    if (path.startsWith(PROTOCOL_PREFIX)) path = path.substring(PROTOCOL_PREFIX.length());
    return Path.of(path).toAbsolutePath().normalize();
  }

  public @Nullable VirtualFile findFileByNioFile(@NotNull Path path) {
    Path p = path.toAbsolutePath().normalize();
    if (!Files.exists(p)) {
      myFiles.remove(p);
      return null;
    }
    return myFiles.computeIfAbsent(p, LocalFile::new);
  }

  @Override
  public @Nullable VirtualFile findFileByPath(@NotNull String path) {
    return findFileByNioFile(normalize(path));
  }

  /**
   * Unlike the platform, which gives only a file it already holds without touching the disk, this
   * stub looks the path up on disk each time.
   */
  public @Nullable VirtualFile findFileByPathIfCached(@NotNull String path) {
    return findFileByPath(path);
  }

  public @Nullable VirtualFile findFileByIoFile(@NotNull File file) {
    return findFileByNioFile(file.toPath());
  }

  @Override
  public @Nullable VirtualFile refreshAndFindFileByPath(@NotNull String path) {
    return findFileByPath(path);
  }

  public @Nullable VirtualFile refreshAndFindFileByIoFile(@NotNull File file) {
    return findFileByIoFile(file);
  }

  public @Nullable VirtualFile refreshAndFindFileByNioFile(@NotNull Path file) {
    return findFileByNioFile(file);
  }

  /**
   * The body is empty here, whereas the platform re-reads changed files from disk; in this stub
   * every file reads the disk on each call instead.
   */
  @Override
  public void refresh(boolean asynchronous) {
  }

  public void refreshFiles(@NotNull Iterable<? extends VirtualFile> files) {
  }

  /**
   * This stub runs onFinish at once on the calling thread and refreshes nothing, whereas the
   * platform runs it after the refresh completes.
   */
  public void refreshFiles(@NotNull Iterable<? extends VirtualFile> files, boolean async, boolean recursive, @Nullable Runnable onFinish) {
    if (onFinish != null) onFinish.run();
  }

  public void refreshIoFiles(@NotNull Iterable<? extends File> files) {
  }

  /**
   * As with refreshFiles, onFinish runs at once and nothing is refreshed.
   */
  public void refreshIoFiles(@NotNull Iterable<? extends File> files, boolean async, boolean recursive, @Nullable Runnable onFinish) {
    if (onFinish != null) onFinish.run();
  }

  public void refreshNioFiles(@NotNull Iterable<? extends Path> files) {
  }

  @Override
  public @Nullable Path getNioPath(@NotNull VirtualFile file) {
    return file instanceof LocalFile ? ((LocalFile)file).myPath : null;
  }

  @Override
  protected void deleteFile(Object requestor, @NotNull VirtualFile vFile) throws IOException {
    VirtualFileManager.getInstance().runWithEvents(List.of(new com.intellij.openapi.vfs.newvfs.events.VFileDeleteEvent(requestor, vFile)), () -> {
      doDelete(vFile);
      return null;
    });
  }

  private void doDelete(@NotNull VirtualFile vFile) throws IOException {
    Path p = ((LocalFile)vFile).myPath;
    if (Files.isDirectory(p)) {
      try (Stream<Path> walk = Files.walk(p)) {
        for (Path x : walk.sorted(java.util.Comparator.reverseOrder()).toList()) Files.deleteIfExists(x);
      }
    }
    else {
      Files.deleteIfExists(p);
    }
    myFiles.keySet().removeIf(k -> k.startsWith(p));
  }

  @Override
  protected void moveFile(Object requestor, @NotNull VirtualFile vFile, @NotNull VirtualFile newParent) throws IOException {
    VirtualFileManager.getInstance().runWithEvents(List.of(new com.intellij.openapi.vfs.newvfs.events.VFileMoveEvent(requestor, vFile, newParent)), () -> {
      doMove(vFile, newParent);
      return null;
    });
  }

  private void doMove(@NotNull VirtualFile vFile, @NotNull VirtualFile newParent) throws IOException {
    LocalFile f = (LocalFile)vFile;
    Path target = ((LocalFile)newParent).myPath.resolve(f.myPath.getFileName());
    Files.move(f.myPath, target);
    myFiles.remove(f.myPath);
    f.myPath = target;
    myFiles.put(target, f);
  }

  @Override
  protected void renameFile(Object requestor, @NotNull VirtualFile vFile, @NotNull String newName) throws IOException {
    VirtualFileManager.getInstance().runWithEvents(List.of(new com.intellij.openapi.vfs.newvfs.events.VFilePropertyChangeEvent(requestor, vFile, "name", vFile.getName(), newName)), () -> {
      doRename(vFile, newName);
      return null;
    });
  }

  private void doRename(@NotNull VirtualFile vFile, @NotNull String newName) throws IOException {
    LocalFile f = (LocalFile)vFile;
    Path target = f.myPath.resolveSibling(newName);
    Files.move(f.myPath, target);
    myFiles.remove(f.myPath);
    f.myPath = target;
    myFiles.put(target, f);
  }

  @Override
  protected @NotNull VirtualFile createChildFile(Object requestor, @NotNull VirtualFile vDir, @NotNull String fileName) throws IOException {
    Path p = ((LocalFile)vDir).myPath.resolve(fileName);
    if (Files.exists(p)) throw new IOException("file already exists: " + p);
    VirtualFileManager.getInstance().runWithEvents(List.of(new com.intellij.openapi.vfs.newvfs.events.VFileCreateEvent(requestor, vDir, fileName, false)), () -> Files.createFile(p));
    return findFileByNioFile(p);
  }

  @Override
  protected @NotNull VirtualFile createChildDirectory(Object requestor, @NotNull VirtualFile vDir, @NotNull String dirName) throws IOException {
    Path p = ((LocalFile)vDir).myPath.resolve(dirName);
    if (Files.exists(p)) throw new IOException("directory already exists: " + p);
    VirtualFileManager.getInstance().runWithEvents(List.of(new com.intellij.openapi.vfs.newvfs.events.VFileCreateEvent(requestor, vDir, dirName, true)), () -> Files.createDirectories(p));
    return findFileByNioFile(p);
  }

  @Override
  protected @NotNull VirtualFile copyFile(Object requestor, @NotNull VirtualFile file, @NotNull VirtualFile newParent, @NotNull String copyName) throws IOException {
    Path target = ((LocalFile)newParent).myPath.resolve(copyName);
    VirtualFileManager.getInstance().runWithEvents(List.of(new com.intellij.openapi.vfs.newvfs.events.VFileCreateEvent(requestor, newParent, copyName, false)),
                                                   () -> Files.copy(((LocalFile)file).myPath, target, StandardCopyOption.REPLACE_EXISTING));
    return findFileByNioFile(target);
  }

  private static final java.util.concurrent.atomic.AtomicInteger ourNextId = new java.util.concurrent.atomic.AtomicInteger(1);

  /** A file on disk, with an id of its own that the file manager finds it by while it lives. */
  private final class LocalFile extends VirtualFile implements VirtualFileWithId {
    private Path myPath;
    private final int myId = ourNextId.getAndIncrement();

    LocalFile(Path path) {
      myPath = path;
      com.intellij.openapi.vfs.newvfs.ManagingFS.getInstance().register(this);
    }

    @Override
    public int getId() {
      return myId;
    }

    @Override
    public @NotNull String getName() {
      Path name = myPath.getFileName();
      return name == null ? myPath.toString() : name.toString();
    }

    @Override
    public @NotNull VirtualFileSystem getFileSystem() {
      return LocalFileSystem.this;
    }

    @Override
    public @NotNull String getPath() {
      return myPath.toString().replace(File.separatorChar, '/');
    }

    @Override
    public boolean isWritable() {
      return Files.isWritable(myPath);
    }

    @Override
    public boolean isDirectory() {
      return Files.isDirectory(myPath);
    }

    @Override
    public boolean isValid() {
      return Files.exists(myPath);
    }

    @Override
    public boolean isInLocalFileSystem() {
      return true;
    }

    @Override
    public boolean is(@NotNull VFileProperty property) {
      return switch (property) {
        case SYMLINK -> Files.isSymbolicLink(myPath);
        case HIDDEN -> getName().startsWith(".");
        case SPECIAL -> !Files.isRegularFile(myPath) && !Files.isDirectory(myPath);
      };
    }

    @Override
    public @Nullable VirtualFile getParent() {
      Path parent = myPath.getParent();
      return parent == null ? null : findFileByNioFile(parent);
    }

    @Override
    public VirtualFile[] getChildren() {
      if (!Files.isDirectory(myPath)) return EMPTY_ARRAY;
      List<VirtualFile> result = new ArrayList<>();
      try (Stream<Path> list = Files.list(myPath)) {
        for (Path p : list.sorted().toList()) {
          VirtualFile f = findFileByNioFile(p);
          if (f != null) result.add(f);
        }
      }
      catch (IOException e) {
        return EMPTY_ARRAY;
      }
      return result.toArray(EMPTY_ARRAY);
    }

    @Override
    public @Nullable VirtualFile findChild(@NotNull String name) {
      if (name.contains("/") || name.equals("..") || name.equals(".")) return findFileByRelativePath(name);
      return findFileByNioFile(myPath.resolve(name));
    }

    /**
     * The stub ignores newModificationStamp and newTimeStamp, whereas the platform applies them to
     * the file; here the disk time is whatever the write leaves.
     */
    @Override
    public @NotNull OutputStream getOutputStream(Object requestor, long newModificationStamp, long newTimeStamp) throws IOException {
      return new java.io.FilterOutputStream(Files.newOutputStream(myPath)) {
        @Override
        public void write(byte @NotNull [] b, int off, int len) throws IOException {
          out.write(b, off, len);
        }

        @Override
        public void close() throws IOException {
          super.close();
          VirtualFileManager.getInstance().contentsChanged();
        }
      };
    }

    @Override
    public byte @NotNull [] contentsToByteArray() throws IOException {
      return Files.readAllBytes(myPath);
    }

    @Override
    public @NotNull InputStream getInputStream() throws IOException {
      return Files.newInputStream(myPath);
    }

    @Override
    public long getTimeStamp() {
      try {
        return Files.getLastModifiedTime(myPath).toMillis();
      }
      catch (IOException e) {
        return 0;
      }
    }

    /**
     * The platform's stamp grows with each change of the file, but this stub derives it from disk
     * time and size, so a time of 1000 ms and 20 bytes gives 1000*31+20 = 31020, and it gives 0
     * when the file can't be read.
     */
    @Override
    public long getModificationStamp() {
      try {
        return Files.getLastModifiedTime(myPath).toMillis() * 31 + Files.size(myPath);
      }
      catch (IOException e) {
        return 0;
      }
    }

    @Override
    public long getLength() {
      try {
        return Files.size(myPath);
      }
      catch (IOException e) {
        return 0;
      }
    }

    /**
     * The stub runs postRunnable at once without refreshing, unlike the platform, which calls it
     * after the refresh.
     */
    @Override
    public void refresh(boolean asynchronous, boolean recursive, @Nullable Runnable postRunnable) {
      if (postRunnable != null) postRunnable.run();
    }

    @Override
    public @Nullable String getCanonicalPath() {
      try {
        return myPath.toRealPath().toString().replace(File.separatorChar, '/');
      }
      catch (IOException e) {
        return getPath();
      }
    }

    @Override
    public @NotNull Path toNioPath() {
      return myPath;
    }
  }
}
