/*
 * Offers a quick fix for a variable specification set from a single call, such as var a, b = g(),
 * by changing g's result list to fit the declared names. getMethod resolves that call, and
 * getExpressions wraps each defined name as a type holder. The result-parameter hooks read and
 * write g's results.
 */
package com.selradex.quickfix;

import com.selradex.i18n.GoBundle;
import com.selradex.psi.GoNamedSignatureOwner;
import com.selradex.psi.GoSignature;
import com.selradex.psi.GoVarSpec;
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

public class GoChangeResultParametersInVarSpecQuickFix extends GoChangeSignatureFromUsageQuickFix<GoVarSpec> {

  public GoChangeResultParametersInVarSpecQuickFix(@NotNull GoVarSpec element) {
    super(element);
  }

  @Override
  protected @Nullable GoVarSpec getLocation(@NotNull PsiElement element) {
    return ObjectUtils.tryCast(element, GoVarSpec.class);
  }

  @Override
  protected @Nullable GoNamedSignatureOwner getMethod(@NotNull GoVarSpec location) {
    return GoChangeSignatureUtil.resolveMethodFromCall(ContainerUtil.getOnlyItem(location.getExpressionList()));
  }

  @Override
  protected @NotNull List<GoParameterInfo> getParameters(@NotNull GoSignature signature) {
    return GoChangeSignatureBuilder.getResultParameters(signature);
  }

  @Override
  protected @NotNull @Unmodifiable List<TypeOwnerHolder> getExpressions(@NotNull GoVarSpec location) {
    return ContainerUtil.map(location.getDefinitionList(), definition -> new TypeOwnerHolder(definition));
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
    return GoBundle.message("go.fix.change.result.parameters.in.variable.specification.name");
  }
}
