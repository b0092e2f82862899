/*
 * Offers to drop a redundant boolean literal from a binary expression, reducing it to the
 * remaining operand. The constructor stores the literal as the fix's element and builds the label
 * from the other operand's text. invoke then walks from the literal to its parent binary
 * expression, collects the operands other than the literal and hands them to
 * GoSimplifyBoolExprQuickFix.replace together with whether the operator is &&.
 */
package com.selradex.quickfix;

import com.selradex.GoTypes;
import com.selradex.i18n.GoBundle;
import com.selradex.psi.GoBinaryExpr;
import com.selradex.psi.GoExpression;
import com.intellij.codeInspection.LocalQuickFixOnPsiElement;
import com.intellij.codeInspection.util.IntentionName;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public final class GoRemoveRedundantBoolLiteralQuickFix extends LocalQuickFixOnPsiElement {
  @IntentionName private final String myName;

  @Nls @NotNull
  public static String getQuickFixName() {
    String message = GoBundle.message("go.fix.remove.redundant.bool.literal.name");
    return message;
  }

  public GoRemoveRedundantBoolLiteralQuickFix(@NotNull GoExpression literalExpression, @NotNull String otherExpressionText) {
    super(literalExpression);
    // The label names the expression that will remain, so the user sees the result before applying
    // the fix.
    myName = GoBundle.message("go.fix.simplify.to.text", otherExpressionText);
  }

  @Nls(capitalization = Nls.Capitalization.Sentence)
  @NotNull
  @Override
  public String getFamilyName() {
    return getQuickFixName();
  }

  @NotNull
  @Override
  public String getText() {
    return myName;
  }

  @Override
  public void invoke(@NotNull Project project, @NotNull PsiFile psiFile, @NotNull PsiElement startElement, @NotNull PsiElement endElement) {
    if (!startElement.isValid()) return;
    // The single-element base constructor makes start and end the same literal, so either could be
    // used; the cast guards against a non-expression.
    GoExpression literalExpression = ObjectUtils.tryCast(endElement, GoExpression.class);
    if (literalExpression == null) return;
    GoBinaryExpr binaryExpr = ObjectUtils.tryCast(literalExpression.getParent(), GoBinaryExpr.class);
    if (binaryExpr == null) return;
    // Filtering is by identity, so only this literal instance is dropped even if the other operand
    // has the same text; for x && true the list becomes [x].
    List<GoExpression> expressions = ContainerUtil.filter(binaryExpr.getExpressionList(), e -> e != literalExpression);
    PsiElement operator = binaryExpr.getOperator();
    // A missing operator gives null, which the comparison below treats as not &&.
    IElementType operatorType = operator != null ? operator.getNode().getElementType() : null;
    GoSimplifyBoolExprQuickFix.replace(project, binaryExpr, operatorType == GoTypes.COND_AND, expressions);
  }
}
