package com.selradex.highlighting.legacyErrorInspections;

import com.selradex.codeInsight.imports.GoImportOptimizer;
import com.selradex.i18n.GoBundle;
import com.selradex.inspections.core.GoInspectionProblemUtil;
import com.selradex.inspections.core.GoProblemsHolder;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoImportSpec;
import com.selradex.psi.GoVisitor;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;

/**
 * Reports an import whose package the file never uses, a compile error in Go, with the fix that optimizes the file's
 * imports; the imports are those {@link GoImportOptimizer} would remove (blank and dot imports are kept). The fix is
 * also the one offered for clashing imports.
 */
public final class GoUnusedImportInspection extends GoVisitor {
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

  private final @NotNull GoProblemsHolder myHolder;

  public GoUnusedImportInspection(@NotNull GoProblemsHolder holder) {
    myHolder = holder;
  }

  @Override
  public void visitGoFile(@NotNull GoFile file) {
    for (GoImportSpec spec : GoImportOptimizer.findUnusedImports(file)) {
      myHolder.registerProblem(spec, GoInspectionProblemUtil.message("go.error.annotator.imported.and.not.used", spec.getPath()),
                               OPTIMIZE_QUICK_FIX);
    }
  }
}
