package com.selradex.quickfix;

import com.selradex.i18n.GoBundle;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoIndexOrSliceExpr;
import com.selradex.psi.impl.GoElementFactory;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Replaces the expression the problem is reported on (or the element {@link #getElementToReplace} picks around it)
 * with an expression made from the new text.
 */
public class GoReplaceExpressionQuickFix implements LocalQuickFix {
  private final String myNewValue;

  public GoReplaceExpressionQuickFix(@NotNull String newValue) {
    myNewValue = newValue;
  }

  /** Replaces the expression with its address, {@code &x}. */
  @NotNull
  public static GoReplaceExpressionQuickFix prependAmpersandQuickFix(@NotNull GoExpression expression) {
    return new GoReplaceExpressionQuickFix("&" + expression.getText());
  }

  /** Replaces {@code F[T]} with its operand {@code F}, which drops the type arguments. */
  @NotNull
  public static GoReplaceExpressionQuickFix getDeleteTypeArgumentsInGoIndexOrSliceExpr(@NotNull GoIndexOrSliceExpr expr) {
    GoExpression operand = expr.getExpression();
    return new GoReplaceExpressionQuickFix(operand != null ? operand.getText() : expr.getText()) {
      @Override
      public @Nls(capitalization = Nls.Capitalization.Sentence) @NotNull String getFamilyName() {
        return GoBundle.message("go.fix.delete.type.arguments.name");
      }
    };
  }

  @NotNull
  public String getNewReplaceValue() {
    return myNewValue;
  }

  /** Names the new text; subclasses name what their replacement does. */
  @Override
  public @Nls(capitalization = Nls.Capitalization.Sentence) @NotNull String getFamilyName() {
    return GoBundle.message("go.fix.replace.with.text", myNewValue);
  }

  /** The element to replace: by default the element the problem is on. */
  @Nullable
  protected PsiElement getElementToReplace(@Nullable PsiElement sourceElement) {
    return sourceElement;
  }

  @Override
  public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
    PsiElement element = getElementToReplace(descriptor.getPsiElement());
    if (element == null || !element.isValid()) return;
    element.replace(GoElementFactory.createExpression(project, myNewValue, element));
  }
}
