// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.vfs;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.FileTypeManager;
import com.intellij.openapi.util.UserDataHolderBase;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

/** A file or folder. */
public abstract class VirtualFile extends UserDataHolderBase {
  /**
   * Subclasses supply the name, path, parent, children and contents, and the other members derive
   * from these; create, rename, move, copy and delete go to the owning VirtualFileSystem, and the
   * charset is kept in a field that falls back to UTF-8.
   */
  public static final String PROP_NAME = "name";

  public static final VirtualFile[] EMPTY_ARRAY = new VirtualFile[0];

  private Charset myCharset;

  public abstract @NotNull String getName();

  public @NotNull CharSequence getNameSequence() {
    return getName();
  }

  public abstract @NotNull VirtualFileSystem getFileSystem();

  public abstract @NotNull String getPath();

  public @NotNull String getUrl() {
    return getFileSystem().getProtocol() + "://" + getPath();
  }

  public @NotNull String getPresentableUrl() {
    return getPath().replace('/', java.io.File.separatorChar);
  }

  public @NotNull String getPresentableName() {
    return getName();
  }

  public @Nullable String getExtension() {
    String name = getName();
    int index = name.lastIndexOf('.');
    return index < 0 ? null : name.substring(index + 1);
  }

  public @NotNull String getNameWithoutExtension() {
    String name = getName();
    int index = name.lastIndexOf('.');
    return index < 0 ? name : name.substring(0, index);
  }

  public abstract boolean isWritable();

  /**
   * Does nothing in this stub, so writability stays as isWritable reports it; the platform's base
   * class throws IOException here.
   */
  public void setWritable(boolean writable) throws IOException {
  }

  public abstract boolean isDirectory();

  public abstract boolean isValid();

  public boolean exists() {
    return isValid();
  }

  public abstract VirtualFile getParent();

  public abstract VirtualFile[] getChildren();

  public @Nullable VirtualFile findChild(@NotNull String name) {
    VirtualFile[] children = getChildren();
    if (children == null) return null;
    for (VirtualFile child : children) if (child.getName().equals(name)) return child;
    return null;
  }

  public @NotNull VirtualFile findOrCreateChildData(Object requestor, @NotNull String name) throws IOException {
    VirtualFile child = findChild(name);
    return child != null ? child : createChildData(requestor, name);
  }

  public @Nullable VirtualFile findFileByRelativePath(@NotNull String relPath) {
    if (relPath.isEmpty()) return this;
    relPath = relPath.replace('\\', '/');
    if (relPath.startsWith("/")) relPath = relPath.substring(1);
    VirtualFile cur = this;
    for (String part : relPath.split("/")) {
      if (part.isEmpty() || part.equals(".")) continue;
      cur = part.equals("..") ? cur.getParent() : cur.findChild(part);
      if (cur == null) return null;
    }
    return cur;
  }

  public @NotNull VirtualFile createChildDirectory(Object requestor, @NotNull String name) throws IOException {
    return getFileSystem().createChildDirectory(requestor, this, name);
  }

  public @NotNull VirtualFile createChildData(Object requestor, @NotNull String name) throws IOException {
    return getFileSystem().createChildFile(requestor, this, name);
  }

  public void rename(Object requestor, @NotNull String newName) throws IOException {
    getFileSystem().renameFile(requestor, this, newName);
  }

  public void move(Object requestor, @NotNull VirtualFile newParent) throws IOException {
    getFileSystem().moveFile(requestor, this, newParent);
  }

  public @NotNull VirtualFile copy(Object requestor, @NotNull VirtualFile newParent, @NotNull String copyName) throws IOException {
    return getFileSystem().copyFile(requestor, this, newParent, copyName);
  }

  public void delete(Object requestor) throws IOException {
    getFileSystem().deleteFile(requestor, this);
  }

  public @NotNull FileType getFileType() {
    return FileTypeManager.getInstance().getFileTypeByFile(this);
  }

  public @NotNull Charset getCharset() {
    return myCharset != null ? myCharset : StandardCharsets.UTF_8;
  }

  public void setCharset(Charset charset) {
    myCharset = charset;
  }

  public boolean isCharsetSet() {
    return myCharset != null;
  }

  /**
   * Always null in this stub, and setBOM ignores its argument, whereas the platform stores the
   * byte order mark given to setBOM and returns it here.
   */
  public byte @Nullable [] getBOM() {
    return null;
  }

  public void setBOM(byte @Nullable [] BOM) {
  }

  public abstract @NotNull OutputStream getOutputStream(Object requestor, long newModificationStamp, long newTimeStamp) throws IOException;

  public final @NotNull OutputStream getOutputStream(Object requestor) throws IOException {
    return getOutputStream(requestor, -1, -1);
  }

  public abstract byte @NotNull [] contentsToByteArray() throws IOException;

  public byte @NotNull [] contentsToByteArray(boolean cacheContent) throws IOException {
    return contentsToByteArray();
  }

  public void setBinaryContent(byte @NotNull [] content) throws IOException {
    setBinaryContent(content, -1, -1);
  }

  public void setBinaryContent(byte @NotNull [] content, long newModificationStamp, long newTimeStamp) throws IOException {
    try (OutputStream out = getOutputStream(this, newModificationStamp, newTimeStamp)) {
      out.write(content);
    }
  }

  public abstract @NotNull InputStream getInputStream() throws IOException;

  public abstract long getTimeStamp();

  public abstract long getLength();

  public long getModificationStamp() {
    return getTimeStamp();
  }

  public long getModificationCount() {
    return getModificationStamp();
  }

  public abstract void refresh(boolean asynchronous, boolean recursive, @Nullable Runnable postRunnable);

  public void refresh(boolean asynchronous, boolean recursive) {
    refresh(asynchronous, recursive, null);
  }

  public boolean isInLocalFileSystem() {
    return false;
  }

  public @Nullable String getCanonicalPath() {
    return getPath();
  }

  public @Nullable VirtualFile getCanonicalFile() {
    return this;
  }

  public boolean is(@NotNull VFileProperty property) {
    return false;
  }

  public @NotNull Path toNioPath() {
    Path p = getFileSystem().getNioPath(this);
    if (p == null) throw new UnsupportedOperationException("no NIO path for " + this);
    return p;
  }

  public boolean isRecursiveOrCircularSymlink() {
    return false;
  }

  /** Reads all bytes of a stream (helper for subclasses). */
  protected static byte[] readAll(InputStream in) throws IOException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    in.transferTo(out);
    return out.toByteArray();
  }

  @Override
  public String toString() {
    return "VirtualFile: " + getPresentableUrl();
  }
}
