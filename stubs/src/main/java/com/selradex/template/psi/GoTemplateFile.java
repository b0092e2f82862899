// Stand-in for the host platform: only what this project calls.
// The Go template language comes with the host's Go template plug-in.
package com.selradex.template.psi;

import com.intellij.extapi.psi.PsiFileBase;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.psi.FileViewProvider;
import com.selradex.template.GoTemplateLanguage;
import com.selradex.template.file.GoTemplateFileType;
import org.jetbrains.annotations.NotNull;

/** A Go template file. */
public class GoTemplateFile extends PsiFileBase {
  public GoTemplateFile(@NotNull FileViewProvider viewProvider) {
    super(viewProvider, GoTemplateLanguage.INSTANCE);
  }

  @Override
  public @NotNull FileType getFileType() {
    return GoTemplateFileType.INSTANCE;
  }
}
