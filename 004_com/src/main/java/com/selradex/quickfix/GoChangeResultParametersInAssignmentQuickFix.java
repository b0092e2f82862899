/*
 * Quick fix that changes a function's result parameters so they match an assignment whose right
 * side is a call to that function. The left-hand targets decide how many results there are and
 * what their types are. The function is resolved from the single right-hand expression, and result
 * parameter infos are read from its signature. Each left-hand expression becomes a typed holder,
 * and the outcome is written into the builder's result parameters.
 */
package com.selradex.quickfix;

import com.selradex.i18n.GoBundle;
import com.selradex.psi.GoAssignmentStatement;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoNamedSignatureOwner;
import com.selradex.psi.GoSignature;
import com.selradex.refactor.changeSignature.GoChangeSignatureBuilder;
import com.selradex.refactor.changeSignature.GoChangeSignatureUtil;
import com.selradex.refactor.changeSignature.GoParameterInfo;
import com.intellij.psi.PsiElement;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.Unmodifiable;

public class GoChangeResultParametersInAssignmentQuickFix extends GoChangeSignatureFromUsageQuickFix<GoAssignmentStatement> {
  public GoChangeResultParametersInAssignmentQuickFix(@NotNull GoAssignmentStatement element) {
    super(element);
  }

  @Override
  protected @Nullable GoAssignmentStatement getLocation(@NotNull PsiElement element) {
    return ObjectUtils.tryCast(element, GoAssignmentStatement.class);
  }

  @Override
  protected @Nullable GoNamedSignatureOwner getMethod(@NotNull GoAssignmentStatement location) {
    // getOnlyItem yields null unless the right side has exactly one expression, so for a, b = x, y
    // the resolver is handed null.
    return GoChangeSignatureUtil.resolveMethodFromCall(ContainerUtil.getOnlyItem(location.getExpressionList()));
  }

  @Override
  protected @NotNull List<GoParameterInfo> getParameters(@NotNull GoSignature signature) {
    return GoChangeSignatureBuilder.getResultParameters(signature);
  }
  
  @Override
  protected @NotNull @Unmodifiable List<TypeOwnerHolder> getExpressions(@NotNull GoAssignmentStatement location) {
    List<GoExpression> expressions = location.getLeftHandExprList().getExpressionList();
    // Each left-hand expression becomes one holder, in order, with no '...' handling, because
    // spreading only applies to call arguments.
    return ContainerUtil.map(expressions, expression -> new TypeOwnerHolder(expression));
  }
  
  @Override
  protected @NotNull String getParameterKind(int count) {
    // The count goes into the message so the wording can agree in number.
    return GoBundle.message("go.fix.change.result.parameters.result.parameter", count);
  }
  
  @Override
  protected void updateRefactoring(@NotNull GoChangeSignatureBuilder refactoring, @NotNull List<GoParameterInfo> result) {
    // Unlike the parameter fix, this one fills the result list and also selects tab index 1 of the
    // refactoring.
    refactoring.withResultParameters(result).withActiveTab(1);
  }

  public @Nls(capitalization = Nls.Capitalization.Sentence) @NotNull String getFamilyName() {
    return GoBundle.message("go.fix.change.result.parameters.in.assignment.name");
  }
}
