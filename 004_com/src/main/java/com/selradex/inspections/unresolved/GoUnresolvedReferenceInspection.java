package com.selradex.inspections.unresolved;

import com.selradex.codeInsight.imports.GoImportPackageQuickFix;
import com.selradex.inspections.core.GoInspectionBase;
import com.selradex.inspections.core.GoProblemsHolder;
import com.selradex.psi.GoReferenceExpression;
import com.selradex.psi.GoReferenceExpressionBase;
import com.selradex.psi.GoTypeReferenceExpression;
import com.selradex.psi.GoVisitor;
import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiReference;

import org.jetbrains.annotations.NotNull;

/**
 * Reports a package qualifier ("strings" in "strings.ToUpper") that resolves to nothing, with the fix that imports
 * a package of that name where one is found.
 */
public final class GoUnresolvedReferenceInspection extends GoInspectionBase {
  @NotNull
  @Override
  protected PsiElementVisitor buildVisitor(@NotNull GoProblemsHolder holder, @NotNull LocalInspectionToolSession session) {
    return new GoVisitor() {
      @Override
      public void visitReferenceExpression(@NotNull GoReferenceExpression o) {
        super.visitReferenceExpression(o);
        checkQualifier(o, holder);
      }

      @Override
      public void visitTypeReferenceExpression(@NotNull GoTypeReferenceExpression o) {
        super.visitTypeReferenceExpression(o);
        checkQualifier(o, holder);
      }
    };
  }

  private static void checkQualifier(@NotNull GoReferenceExpressionBase o, @NotNull GoProblemsHolder holder) {
    if (o.getQualifier() != null || !(o.getParent() instanceof GoReferenceExpressionBase parent) || parent.getQualifier() != o) return;
    PsiReference reference = o.getReference();
    if (reference == null || reference.resolve() != null) return;
    GoImportPackageQuickFix fix = new GoImportPackageQuickFix(reference);
    LocalQuickFix[] fixes = fix.isAvailable(o.getProject(), null, o.getContainingFile()) ? new LocalQuickFix[]{fix} : LocalQuickFix.EMPTY_ARRAY;
    holder.registerProblem(o.getIdentifier(), message("go.inspection.unresolved.reference", o.getIdentifier().getText()),
                           ProblemHighlightType.LIKE_UNKNOWN_SYMBOL, fixes);
  }
}
