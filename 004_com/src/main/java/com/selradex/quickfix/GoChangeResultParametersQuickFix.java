/*
 * Offers a change-signature fix at a return statement, so that the result parameters of the
 * enclosing function or method match the values being returned. The shared usage-driven flow in
 * the base class calls these hooks in turn: locate the return statement, find its method, read the
 * current result parameters, collect the returned expressions, and apply the computed list to the
 * result parameters.
 */
package com.selradex.quickfix;

import com.selradex.i18n.GoBundle;
import com.selradex.psi.GoNamedSignatureOwner;
import com.selradex.psi.GoParameters;
import com.selradex.psi.GoReturnStatement;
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

public class GoChangeResultParametersQuickFix extends GoChangeSignatureFromUsageQuickFix<GoReturnStatement> {
  public GoChangeResultParametersQuickFix(@NotNull GoReturnStatement element) {
    super(element);
  }

  @Nullable
  @Override
  protected GoReturnStatement getLocation(@NotNull PsiElement element) {
    return ObjectUtils.tryCast(element, GoReturnStatement.class);
  }

  @Nullable
  @Override
  protected GoNamedSignatureOwner getMethod(@NotNull GoReturnStatement location) {
    // Only a top-level named declaration qualifies, so a return inside a function literal yields
    // null and the fix is unavailable.
    return getTopLevelMethod(location);
  }

  @NotNull
  @Override
  protected List<GoParameterInfo> getParameters(@NotNull GoSignature signature) {
    return GoChangeSignatureBuilder.getResultParameters(signature);
  }

  @NotNull
  @Override
  protected @Unmodifiable List<TypeOwnerHolder> getExpressions(@NotNull GoReturnStatement location) {
    // When the return holds exactly one call, the callee's result parameters stand in for the
    // returned values: for `return f()` where f returns (int, error), fromCall has two entries and
    // is used. A single-result call (size 1), or no call, falls back to one holder per listed
    // expression.
    GoParameters parameters = GoChangeSignatureUtil.getResultParametersFromSingleCall(location.getExpressionList());
    List<TypeOwnerHolder> fromCall = parameters != null ? getExpressionsFromParameters(parameters) : null;
    return fromCall != null && fromCall.size() > 1 ? fromCall
                                                   : ContainerUtil.map(location.getExpressionList(), TypeOwnerHolder::new);
  }

  @NotNull
  @Override
  protected String getParameterKind(int count) {
    return GoBundle.message("go.fix.change.result.parameters.result.parameter", count);
  }

  @Override
  protected void updateRefactoring(@NotNull GoChangeSignatureBuilder refactoring,
                                   @NotNull List<GoParameterInfo> result) {
    // Besides setting the result parameters, the builder is told to show the tab at index 1.
    refactoring.withResultParameters(result).withActiveTab(1);
  }

  @Nls(capitalization = Nls.Capitalization.Sentence)
  @NotNull
  @Override
  public String getFamilyName() {
    return GoBundle.message("go.fix.change.result.parameters.name");
  }
}
