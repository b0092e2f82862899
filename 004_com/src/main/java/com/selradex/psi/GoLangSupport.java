/*
 * Extension point through which other plugins declare files that may refer to Go code; Util merges
 * the Go file type and Go files with whatever the registered extensions report.
 */
package com.selradex.psi;

import com.selradex.GoFileType;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.psi.PsiFile;
import com.intellij.util.containers.ContainerUtil;

import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface GoLangSupport {
  ExtensionPointName<GoLangSupport> EP_NAME = ExtensionPointName.create("com.selradex.support");

  boolean mayHaveReferencesToGo(@Nullable PsiFile file);

  @NotNull
  Set<FileType> getFileTypesWithReferencesToGo();

  final class Util {
    public static boolean mayHaveReferencesToGo(@Nullable PsiFile file) {
      // A Go file always qualifies; otherwise a single extension answering true is enough.
      return file instanceof GoFile || ContainerUtil.exists(EP_NAME.getExtensionList(), support -> support.mayHaveReferencesToGo(file));
    }

    public static FileType @NotNull [] getFileTypesWithReferencesToGo() {
      // The set starts with the Go file type, so it is always present, and duplicates reported by
      // several extensions collapse into one entry.
      final Set<FileType> fileTypes = ContainerUtil.newHashSet(GoFileType.INSTANCE);
      for (GoLangSupport support : EP_NAME.getExtensionList()) {
        fileTypes.addAll(support.getFileTypesWithReferencesToGo());
      }
      return fileTypes.toArray(FileType.EMPTY_ARRAY);
    }
  }
}
