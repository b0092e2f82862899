// Stand-in for the host platform: only what this project calls.
package com.intellij.testFramework;

import com.intellij.lang.Language;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.FileTypeManager;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileSystem;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** A file that lives only in memory. */
public class LightVirtualFile extends VirtualFile {
  private static final VirtualFileSystem FS = new VirtualFileSystem() {
    @Override public @NotNull String getProtocol() { return "mock"; }
    @Override public VirtualFile findFileByPath(@NotNull String path) { return null; }
    @Override public void refresh(boolean asynchronous) { }
    @Override public VirtualFile refreshAndFindFileByPath(@NotNull String path) { return null; }
  };

  private String myName;
  private FileType myFileType;
  private Language myLanguage;
  private CharSequence myContent;
  private long myModStamp;
  private boolean myIsWritable = true;
  private boolean myValid = true;
  private VirtualFile myOriginalFile;

  public LightVirtualFile() {
    this("");
  }

  public LightVirtualFile(@NotNull String name) {
    this(name, "");
  }

  public LightVirtualFile(@NotNull String name, @NotNull CharSequence content) {
    // The stamp comes from the wall clock here, whereas the platform takes it from a counter that
    // rises on each call, so two files made in one millisecond share a stamp in this stub.
    this(name, null, content, System.currentTimeMillis());
  }

  public LightVirtualFile(@NotNull String name, FileType fileType, @NotNull CharSequence text) {
    this(name, fileType, text, System.currentTimeMillis());
  }

  public LightVirtualFile(@NotNull String name, FileType fileType, @NotNull CharSequence text, long modificationStamp) {
    myName = name;
    myFileType = fileType;
    myContent = text;
    myModStamp = modificationStamp;
  }

  public LightVirtualFile(@NotNull String name, @NotNull Language language, @NotNull CharSequence text) {
    this(name, (FileType)null, text);
    setLanguage(language);
  }

  public Language getLanguage() {
    return myLanguage;
  }

  public void setLanguage(@NotNull Language language) {
    myLanguage = language;
    FileType type = language.getAssociatedFileType();
    if (type != null) myFileType = type;
  }

  public @NotNull CharSequence getContent() {
    return myContent;
  }

  public void setContent(Object requestor, @NotNull CharSequence content, boolean fireEvent) {
    myContent = content;
    myModStamp++;
  }

  public VirtualFile getOriginalFile() {
    return myOriginalFile;
  }

  public void setOriginalFile(VirtualFile originalFile) {
    myOriginalFile = originalFile;
  }

  public void setFileType(FileType fileType) {
    myFileType = fileType;
  }

  @Override
  public @NotNull FileType getFileType() {
    return myFileType != null ? myFileType : FileTypeManager.getInstance().getFileTypeByFileName(myName);
  }

  @Override public @NotNull String getName() { return myName; }
  @Override public @NotNull VirtualFileSystem getFileSystem() { return FS; }
  @Override public @NotNull String getPath() { return "/" + myName; }
  @Override public boolean isWritable() { return myIsWritable; }
  @Override public void setWritable(boolean writable) { myIsWritable = writable; }
  @Override public boolean isDirectory() { return false; }
  @Override public boolean isValid() { return myValid; }
  public void setValid(boolean valid) { myValid = valid; }
  @Override public VirtualFile getParent() { return null; }
  @Override public VirtualFile[] getChildren() { return EMPTY_ARRAY; }

  @Override
  public void rename(Object requestor, @NotNull String newName) {
    myName = newName;
  }

  @Override
  public @NotNull OutputStream getOutputStream(Object requestor, long newModificationStamp, long newTimeStamp) {
    return new ByteArrayOutputStream() {
      @Override
      public void close() {
        myContent = new String(toByteArray(), getCharset());
        myModStamp = newModificationStamp >= 0 ? newModificationStamp : myModStamp + 1;
      }
    };
  }

  @Override
  public byte @NotNull [] contentsToByteArray() {
    return myContent.toString().getBytes(getCharset());
  }

  @Override
  public @NotNull InputStream getInputStream() throws IOException {
    return new ByteArrayInputStream(contentsToByteArray());
  }

  @Override public long getTimeStamp() { return 0; }
  @Override public long getModificationStamp() { return myModStamp; }
  @Override public long getLength() { return contentsToByteArray().length; }
  @Override public void refresh(boolean asynchronous, boolean recursive, @Nullable Runnable postRunnable) { if (postRunnable != null) postRunnable.run(); }

  @Override
  public String toString() {
    return "LightVirtualFile: " + getPresentableUrl();
  }
}
