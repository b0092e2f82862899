package com.selradex.template.psi;

import com.selradex.template.GoTemplateLanguage;
import com.selradex.template.file.GoTemplateFileType;
import com.intellij.extapi.psi.PsiFileBase;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.psi.FileViewProvider;

import org.jetbrains.annotations.NotNull;

/**
 * PSI root of a Go template file; its one child is the top-level statement list.
 */
public class GoTemplateFile extends PsiFileBase {
  public GoTemplateFile(@NotNull FileViewProvider viewProvider) {
    super(viewProvider, GoTemplateLanguage.INSTANCE);
  }

  @Override
  public @NotNull FileType getFileType() {
    return GoTemplateFileType.INSTANCE;
  }
}
