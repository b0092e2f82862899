/*
 * Offers a quick fix for a return statement whose single expression is a call, such as return g()
 * inside a function with results, by changing g's result list to match the enclosing function's
 * results. getMethod checks that getTopLevelMethod finds a function with a non-void result and
 * then resolves the returned call. getExpressions turns that same function's result declaration
 * into the target types. Result parameters are read and written throughout, as in the call and
 * var-spec fixes.
 */
package com.selradex.quickfix;

import com.selradex.i18n.GoBundle;
import com.selradex.psi.GoNamedSignatureOwner;
import com.selradex.psi.GoResult;
import com.selradex.psi.GoReturnStatement;
import com.selradex.psi.GoSignature;
import com.selradex.psi.GoSignatureOwner;
import com.selradex.refactor.changeSignature.GoChangeSignatureBuilder;
import com.selradex.refactor.changeSignature.GoChangeSignatureUtil;
import com.selradex.refactor.changeSignature.GoParameterInfo;
import com.intellij.psi.PsiElement;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoChangeResultParametersInReturnQuickFix extends GoChangeSignatureFromUsageQuickFix<GoReturnStatement> {

  public GoChangeResultParametersInReturnQuickFix(@NotNull GoReturnStatement element) {
    super(element);
  }

  @Override
  protected @Nullable GoReturnStatement getLocation(@NotNull PsiElement element) {
    return ObjectUtils.tryCast(element, GoReturnStatement.class);
  }

  @Override
  protected @Nullable GoNamedSignatureOwner getMethod(@NotNull GoReturnStatement location) {
    GoNamedSignatureOwner function = getTopLevelMethod(location);
    GoSignature signature = ObjectUtils.doIfNotNull(function, GoSignatureOwner::getSignature);
    GoResult result = ObjectUtils.doIfNotNull(signature, GoSignature::getResult);
    if (result == null || result.isVoid()) return null;

    // getOnlyItem gives null when the return lists zero or several expressions, so only return g()
    // qualifies.
    return GoChangeSignatureUtil.resolveMethodFromCall(ContainerUtil.getOnlyItem(location.getExpressionList()));
  }

  @Override
  protected @NotNull List<GoParameterInfo> getParameters(@NotNull GoSignature signature) {
    return GoChangeSignatureBuilder.getResultParameters(signature);
  }

  @Override
  protected @NotNull List<TypeOwnerHolder> getExpressions(@NotNull GoReturnStatement location) {
    GoNamedSignatureOwner function = Objects.requireNonNull(getTopLevelMethod(location));
    GoSignature signature = Objects.requireNonNull(function.getSignature());
    return getExpressionsFromResultParameters(signature.getResult());
  }

  @Override
  protected @NotNull String getParameterKind(int count) {
    return GoBundle.message("go.fix.change.result.parameters.result.parameter", count);
  }

  @Override
  protected void updateRefactoring(@NotNull GoChangeSignatureBuilder refactoring, @NotNull List<GoParameterInfo> result) {
    refactoring
      .withResultParameters(result)
      .withActiveTab(1);
  }

  @Override
  public @Nls(capitalization = Nls.Capitalization.Sentence) @NotNull String getFamilyName() {
    return GoBundle.message("go.fix.change.result.parameters.in.return.name");
  }
}
