// Stand-in for the host platform: only what this project calls.
package com.intellij.util.indexing;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

import java.util.Arrays;
import java.util.List;

/** Takes the files of the given types. */
public class DefaultFileTypeSpecificInputFilter implements FileBasedIndex.InputFilter {
  private final List<FileType> myFileTypes;

  public DefaultFileTypeSpecificInputFilter(FileType @NotNull ... fileTypes) {
    myFileTypes = Arrays.asList(fileTypes);
  }

  @Override
  public boolean acceptInput(@NotNull VirtualFile file) {
    return myFileTypes.contains(file.getFileType());
  }
}
