/*
 * Tells Go support which files may reference Go code. A file qualifies when any language of its
 * view provider is Go template, and the file types reported for scanning are Go template and the
 * standard HTML type.
 */
package com.selradex.template.integration;

import com.selradex.psi.GoLangSupport;
import com.selradex.template.GoTemplateLanguage;
import com.selradex.template.file.GoTemplateFileType;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.FileTypeManager;
import com.intellij.psi.PsiFile;
import com.intellij.util.containers.ContainerUtil;

import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GoTemplateGoLangSupport implements GoLangSupport {
  /**
   * The set lives in a nested interface whose constant is initialised on first access, so the
   * file-type manager is queried only when getFileTypesWithReferencesToGo is first called.
   */
  private interface Lazy {
    Set<FileType> fileTypesWithGoReferences = ContainerUtil
      .newHashSet(GoTemplateFileType.INSTANCE, FileTypeManager.getInstance().getStdFileType("HTML"));
  }

  @Override
  public boolean mayHaveReferencesToGo(@Nullable PsiFile psiFile) {
    // A null file returns false.
    return psiFile != null && psiFile.getViewProvider().getLanguages().contains(GoTemplateLanguage.INSTANCE);
  }

  @NotNull
  @Override
  public Set<FileType> getFileTypesWithReferencesToGo() {
    return Lazy.fileTypesWithGoReferences;
  }
}
