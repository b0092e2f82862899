// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.vfs.newvfs.impl;

import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileSystem;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** A sentinel file that stands for "no file"; it has no content, parent or file system. */
public final class NullVirtualFile extends VirtualFile {
  public static final NullVirtualFile INSTANCE = new NullVirtualFile();

  private NullVirtualFile() {
  }

  @Override public @NotNull String getName() { return "NULL"; }
  @Override public @NotNull VirtualFileSystem getFileSystem() { throw new UnsupportedOperationException(); }
  @Override public @NotNull String getPath() { return "NULL"; }
  @Override public boolean isWritable() { return false; }
  @Override public boolean isDirectory() { return false; }
  @Override public boolean isValid() { return false; }
  @Override public VirtualFile getParent() { return null; }
  @Override public VirtualFile[] getChildren() { return new VirtualFile[0]; }
  @Override public @NotNull OutputStream getOutputStream(Object requestor, long newModificationStamp, long newTimeStamp) throws IOException {
    throw new IOException("NullVirtualFile");
  }
  @Override public byte @NotNull [] contentsToByteArray() throws IOException { throw new IOException("NullVirtualFile"); }
  @Override public @NotNull InputStream getInputStream() throws IOException { throw new IOException("NullVirtualFile"); }
  @Override public long getTimeStamp() { return 0; }
  @Override public long getLength() { return 0; }
  @Override public void refresh(boolean asynchronous, boolean recursive, @Nullable Runnable postRunnable) {
    if (postRunnable != null) postRunnable.run();
  }
  @Override public String toString() { return "VirtualFile.NULL_OBJECT"; }
}
