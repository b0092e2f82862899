package com.selradex.quickfix;

import com.selradex.i18n.GoBundle;
import com.selradex.psi.GoType;
import com.selradex.psi.impl.GoElementFactory;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

/**
 * Wraps the expression the problem is on in a conversion to the expected type, {@code T(x)}; offered only where the
 * conversion is valid.
 */
public class GoConvertToExpectedTypeQuickFix implements LocalQuickFix {
  private final @NotNull String myTypeText;
  private final @NotNull String myExpressionTypeText;

  public GoConvertToExpectedTypeQuickFix(@NotNull GoType expectedType, @NotNull GoType expressionType) {
    myTypeText = expectedType.getText();
    myExpressionTypeText = expressionType.getText();
  }

  @Override
  public @Nls(capitalization = Nls.Capitalization.Sentence) @NotNull String getName() {
    return GoBundle.message("go.fix.convert.to.expected.type", myExpressionTypeText, myTypeText);
  }

  @Override
  public @Nls(capitalization = Nls.Capitalization.Sentence) @NotNull String getFamilyName() {
    return GoBundle.message("go.fix.convert.to.expected.type.family");
  }

  @Override
  public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
    PsiElement element = descriptor.getPsiElement();
    if (element == null || !element.isValid()) return;
    element.replace(GoElementFactory.createExpression(project, conversionText(myTypeText, element.getText())));
  }

  /** A type whose text starts with an operator or keyword (*T, <-chan T, func()) needs parentheses to be called. */
  static @NotNull String conversionText(@NotNull String typeText, @NotNull String expressionText) {
    boolean wrap = typeText.startsWith("*") || typeText.startsWith("<-") || typeText.startsWith("func");
    return (wrap ? "(" + typeText + ")" : typeText) + "(" + expressionText + ")";
  }
}
