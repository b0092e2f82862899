/*
 * The root PSI of a //go:build expression parsed on its own, bound to the build language when it
 * is built and reporting GoBuildFileType.
 */
package com.selradex.inspections.buildTag;

import com.intellij.extapi.psi.PsiFileBase;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.psi.FileViewProvider;

import org.jetbrains.annotations.NotNull;

/** The expression of a //go:build directive, parsed on its own. */
public final class GoBuildFile extends PsiFileBase {
  public GoBuildFile(@NotNull FileViewProvider viewProvider) {
    super(viewProvider, GoBuildLanguage.INSTANCE);
  }

  @Override
  public @NotNull FileType getFileType() {
    return GoBuildFileType.INSTANCE;
  }
}
