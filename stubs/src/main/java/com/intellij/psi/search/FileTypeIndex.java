// Stand-in for the host platform: only what this project calls.
package com.intellij.psi.search;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.Processor;
import com.intellij.util.indexing.IndexedFiles;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** The project's files by file type. */
public final class FileTypeIndex {
  private FileTypeIndex() {
  }

  public static @NotNull Collection<VirtualFile> getFiles(@NotNull FileType fileType, @NotNull GlobalSearchScope scope) {
    List<VirtualFile> result = new ArrayList<>();
    processFiles(fileType, f -> {
      result.add(f);
      return true;
    }, scope);
    return result;
  }

  public static boolean containsFileOfType(@NotNull FileType type, @NotNull GlobalSearchScope scope) {
    return !processFiles(type, f -> false, scope);
  }

  public static boolean processFiles(@NotNull FileType fileType, @NotNull Processor<? super VirtualFile> processor, @NotNull GlobalSearchScope scope) {
    // Each file's type is checked here on each call, whereas the platform answers from its file
    // type index.
    for (VirtualFile f : IndexedFiles.files(scope.getProject(), scope)) {
      if (f.getFileType() == fileType && !processor.process(f)) return false;
    }
    return true;
  }
}
