/*
 * Creates plain single-root view providers for Go files, first lifting the platform's file-size
 * limit for files that exceed it yet stay within the Go-specific limit.
 */
package com.selradex.psi;

import com.selradex.GoConstants;
import com.intellij.lang.Language;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.FileViewProviderFactory;
import com.intellij.psi.PsiManager;
import com.intellij.psi.SingleRootFileViewProvider;

import org.jetbrains.annotations.NotNull;

public final class GoFileViewProviderFactory implements FileViewProviderFactory {

  @Override
  @NotNull
  public FileViewProvider createFileViewProvider(
    @NotNull VirtualFile file,
    Language language,
    @NotNull PsiManager manager,
    boolean eventSystemEnabled)
  {
    // Go files above the platform limit but within the Go-specific limit are still analyzed
    if (SingleRootFileViewProvider.isTooLargeForIntelligence(file)
        && !SingleRootFileViewProvider.fileSizeIsGreaterThan(file, GoConstants.GO_FILE_INTELLISENSE_LIMIT)
    ) {
      // Marks the file so later platform size checks let it through; files above the Go limit are
      // left unmarked and keep the platform check.
      SingleRootFileViewProvider.doNotCheckFileSizeLimit(file);
    }
    return new SingleRootFileViewProvider(manager, file, eventSystemEnabled);
  }
}
