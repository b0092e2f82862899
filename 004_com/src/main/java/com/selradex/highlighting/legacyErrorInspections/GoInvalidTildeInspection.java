/*
 * Reports a "~" token found directly inside a unary or binary expression as an unexpected token.
 * It offers a quick fix that swaps the token for the "^" operator, Go's bitwise complement in
 * unary form. Before the swap, the fix deletes a parser error element that directly follows the
 * tilde.
 */
package com.selradex.highlighting.legacyErrorInspections;

import com.selradex.GoTypes;
import com.selradex.i18n.GoBundle;
import com.selradex.inspections.core.GoInspectionProblemUtil;
import com.selradex.inspections.core.GoProblemsHolder;
import com.selradex.psi.GoBinaryExpr;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoUnaryExpr;
import com.selradex.psi.GoVisitor;
import com.selradex.psi.impl.GoElementFactory;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiErrorElement;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public class GoInvalidTildeInspection extends GoVisitor {

  @NotNull
  private final GoProblemsHolder myHolder;

  public GoInvalidTildeInspection(@NotNull GoProblemsHolder holder) {
    myHolder = holder;
  }

  @Override
  public void visitUnaryExpr(@NotNull GoUnaryExpr o) {
    checkExpression(o);
  }

  @Override
  public void visitBinaryExpr(@NotNull GoBinaryExpr o) {
    checkExpression(o);
  }

  private void checkExpression(@NotNull GoExpression o) {
    // findChildByType looks only at direct children and returns the first match, so at most one
    // tilde is reported for each expression.
    ASTNode tilde = o.getNode().findChildByType(GoTypes.TILDE);
    if (tilde != null) {
      myHolder.registerProblem(
        tilde.getPsi(),
        GoInspectionProblemUtil.message("go.error.parser.unexpected", "~"),
        new ReplaceTildaByBitwiseNotQuickFix());
    }
  }

  private static class ReplaceTildaByBitwiseNotQuickFix implements LocalQuickFix {

    @Override
    public @Nls(capitalization = Nls.Capitalization.Sentence) @NotNull String getFamilyName() {
      return GoBundle.message("go.fix.replace.tilda.with.hat.name");
    }

    @Override
    public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
      PsiElement element = descriptor.getPsiElement();
      // The descriptor's element may have changed since the problem was registered, so the fix
      // does nothing unless it is still a valid tilde token.
      if (element == null || !element.isValid() || element.getNode().getElementType() != GoTypes.TILDE) return;
      PsiElement error = element.getNextSibling();
      // The error element after the tilde is removed first, so it is not left beside the new
      // operator.
      if (error instanceof PsiErrorElement) {
        error.delete();
      }
      element.replace(GoElementFactory.createUnaryOperatorFromText(project, "^"));
    }
  }
}
