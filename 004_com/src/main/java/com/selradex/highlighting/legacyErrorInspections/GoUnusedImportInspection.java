package com.selradex.highlighting.legacyErrorInspections;

import com.selradex.codeInsight.imports.GoImportOptimizer;
import com.selradex.i18n.GoBundle;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;

/** The unused and clashing imports' shared fix: optimize the file's imports (the unused ones go). */
public final class GoUnusedImportInspection {
  public static final LocalQuickFix OPTIMIZE_QUICK_FIX = new LocalQuickFix() {
    @Override
    public @NotNull String getFamilyName() {
      return GoBundle.message("go.fix.optimize.imports");
    }

    @Override
    public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
      PsiFile file = descriptor.getPsiElement().getContainingFile();
      new GoImportOptimizer().processFile(file).run();
    }
  };

  private GoUnusedImportInspection() {
  }
}
