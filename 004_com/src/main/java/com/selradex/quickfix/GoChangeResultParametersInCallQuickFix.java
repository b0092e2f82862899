/*
 * Offers a quick fix for a call whose only argument is another call, such as f(g()), by changing
 * the inner function's result list to fit the outer function's parameters. getMethod finds the
 * inner function, and getExpressions takes the outer function's declared parameters as the target
 * types. getParameters and updateRefactoring work on result parameters rather than ordinary ones.
 * The rest of the flow is in the generic GoChangeSignatureFromUsageQuickFix base.
 */
package com.selradex.quickfix;

import com.selradex.i18n.GoBundle;
import com.selradex.psi.GoCallExpr;
import com.selradex.psi.GoNamedSignatureOwner;
import com.selradex.psi.GoParameters;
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

public class GoChangeResultParametersInCallQuickFix extends GoChangeSignatureFromUsageQuickFix<GoCallExpr> {

  public GoChangeResultParametersInCallQuickFix(@NotNull GoCallExpr element) {
    super(element);
  }

  @Override
  protected @Nullable GoCallExpr getLocation(@NotNull PsiElement element) {
    return ObjectUtils.tryCast(element, GoCallExpr.class);
  }

  @Override
  protected @Nullable GoNamedSignatureOwner getMethod(@NotNull GoCallExpr location) {
    GoSignature signature =
      ObjectUtils.doIfNotNull(GoChangeSignatureUtil.resolveMethodFromCall(location), GoSignatureOwner::getSignature);

    GoParameters parameters = ObjectUtils.doIfNotNull(signature, GoSignature::getParameters);
    if (parameters == null || parameters.getParameterDeclarationList().isEmpty()) return null;

    // the single argument is itself a call whose results feed the outer call's parameters
    return GoChangeSignatureUtil.resolveMethodFromCall(ContainerUtil.getOnlyItem(location.getArgumentList().getExpressionList()));
  }

  @Override
  protected @NotNull List<GoParameterInfo> getParameters(@NotNull GoSignature signature) {
    return GoChangeSignatureBuilder.getResultParameters(signature);
  }

  @Override
  protected @NotNull List<TypeOwnerHolder> getExpressions(@NotNull GoCallExpr location) {
    GoNamedSignatureOwner function = Objects.requireNonNull(GoChangeSignatureUtil.resolveMethodFromCall(location));
    GoSignature signature = Objects.requireNonNull(function.getSignature());
    GoParameters parameters = Objects.requireNonNull(signature.getParameters());
    return getExpressionsFromParameters(parameters);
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
    return GoBundle.message("go.fix.change.result.parameters.in.call.name");
  }
}
