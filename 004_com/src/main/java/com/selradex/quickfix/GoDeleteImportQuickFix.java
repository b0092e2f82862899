/*
 * Quick fix that removes the reported import: it climbs to the import spec and hands the deletion,
 * with the enclosing declaration, to the import optimizer.
 */
package com.selradex.quickfix;

import com.selradex.codeInsight.imports.GoImportOptimizer;
import com.selradex.i18n.GoBundle;
import com.selradex.psi.GoImportDeclaration;
import com.selradex.psi.GoImportSpec;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;

/** Deletes the import the problem is reported on, and its declaration where that held only this import. */
public class GoDeleteImportQuickFix implements LocalQuickFix {
  @Override
  public @NotNull String getFamilyName() {
    return GoBundle.message("go.fix.delete.import");
  }

  @Override
  public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
    // Non-strict, so a problem reported on the spec itself is found as well as one on a token
    // inside it.
    GoImportSpec spec = PsiTreeUtil.getNonStrictParentOfType(descriptor.getPsiElement(), GoImportSpec.class);
    // A spec whose direct parent is not an import declaration is left alone.
    if (spec == null || !(spec.getParent() instanceof GoImportDeclaration declaration)) return;
    GoImportOptimizer.deleteImportSpec(declaration, spec);
  }
}
