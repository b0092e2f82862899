// Stand-in for the host platform: only what this project calls.
package com.intellij.psi;

import com.intellij.lang.Language;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

/** Makes the view provider of the files of one file type. */
public interface FileViewProviderFactory {
  @NotNull FileViewProvider createFileViewProvider(@NotNull VirtualFile file, Language language, @NotNull PsiManager manager,
                                                   boolean eventSystemEnabled);
}
