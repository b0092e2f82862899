package com.selradex.inspections.buildTag.plusBuild;

import com.intellij.extapi.psi.PsiFileBase;
import com.intellij.psi.FileViewProvider;

import org.jetbrains.annotations.NotNull;

/** The constraint of a "+build" comment, parsed on its own. */
public final class GoPlusBuildFile extends PsiFileBase {
  public GoPlusBuildFile(@NotNull FileViewProvider viewProvider) {
    super(viewProvider, GoPlusBuildLanguage.INSTANCE);
  }
}
