package com.selradex.quickfix;

import com.selradex.psi.GoCompositeElement;
import com.selradex.psi.GoNamedSignatureOwner;
import com.selradex.psi.GoSignature;
import com.selradex.psi.GoType;
import com.selradex.psi.impl.GoTypeUtil;
import com.selradex.refactor.changeSignature.GoChangeSignatureBuilder;
import com.selradex.refactor.changeSignature.GoParameterInfo;
import com.selradex.util.GoUtil;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.HtmlBuilder;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.text.UniqueNameGenerator;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Base of the fixes that give a function the parameters and results of an expected signature (a function type it is
 * used as, a standard method it should implement): both lists are paired by position with the function's own, and the
 * change-signature refactoring runs on it.
 */
public abstract class GoChangeSignatureToExpectedQuickFix extends GoChangeSignatureQuickFixBase {
  private final @NotNull GoSignature myExpectedSignature;
  private final boolean myRefactorImplementations;

  protected GoChangeSignatureToExpectedQuickFix(@NotNull PsiElement element,
                                                @NotNull GoSignature expectedSignature,
                                                boolean refactorImplementations) {
    super(element);
    myExpectedSignature = expectedSignature;
    myRefactorImplementations = refactorImplementations;
  }

  /** The function whose signature changes; null where there is none. */
  protected abstract @Nullable GoNamedSignatureOwner getMethod(@NotNull PsiElement element);

  /** The usage the refactoring leaves as it is; null where the fix starts at the declaration. */
  protected abstract @Nullable GoCompositeElement getLocationToSkip(@NotNull PsiElement element);

  @Override
  public boolean isAvailable(@NotNull Project project, @NotNull PsiFile psiFile, @NotNull PsiElement startElement, @NotNull PsiElement endElement) {
    GoNamedSignatureOwner method = getMethod(startElement);
    // Functions outside the project's files cannot be edited.
    if (method == null || !GoUtil.isInProject(method.getContainingFile())) return false;
    GoSignature signature = method.getSignature();
    return signature != null && myExpectedSignature.isValid() && newSignature(signature) != null;
  }

  @Override
  public void invoke(@NotNull Project project, @NotNull PsiFile psiFile, @Nullable Editor editor,
                     @NotNull PsiElement startElement, @NotNull PsiElement endElement) {
    GoNamedSignatureOwner method = getMethod(startElement);
    GoSignature signature = method != null ? method.getSignature() : null;
    if (signature == null) return;
    Parameters expected = newSignature(signature);
    if (expected == null) return;
    GoCompositeElement locationToSkip = getLocationToSkip(startElement);
    refactorImplementations(method, editor, (target, refactorImplementations) -> {
      GoChangeSignatureBuilder refactoring = GoChangeSignatureBuilder.create(target)
        .refactorImplementations(refactorImplementations)
        .withLocationToSkip(locationToSkip)
        .withParameters(expected.parameters())
        .withResultParameters(expected.results());
      doRefactoring(target, project, refactoring);
    });
  }

  @Override
  protected void refactorImplementations(@NotNull GoNamedSignatureOwner method, @Nullable Editor editor,
                                         @NotNull java.util.function.BiConsumer<GoNamedSignatureOwner, Boolean> consumer) {
    consumer.accept(method, myRefactorImplementations);
  }

  private record Parameters(@NotNull List<GoParameterInfo> parameters, @NotNull List<GoParameterInfo> results) {}

  /** The parameters and results after the change; null when neither list changes (or a type is unknown). */
  private @Nullable Parameters newSignature(@NotNull GoSignature signature) {
    List<GoParameterInfo> oldParameters = GoChangeSignatureBuilder.getParameters(signature);
    List<GoParameterInfo> oldResults = GoChangeSignatureBuilder.getResultParameters(signature);
    List<GoParameterInfo> parameters = buildParameters(getExpressionsFromParameters(myExpectedSignature.getParameters()),
                                                       oldParameters, new HtmlBuilder(), new HashSet<>());
    List<GoParameterInfo> results = matchResults(getExpressionsFromResultParameters(myExpectedSignature.getResult()), oldResults);
    if (parameters == null && results == null) return null;
    return new Parameters(parameters != null ? parameters : oldParameters, results != null ? results : oldResults);
  }

  /**
   * The expected results, each the first old result of its type left (so the returns keep their values) or else a new
   * one, zero in the returns and named only where the old results are; null where nothing changes or a type is unknown.
   */
  private static @Nullable List<GoParameterInfo> matchResults(@NotNull List<TypeOwnerHolder> expected, @NotNull List<GoParameterInfo> old) {
    List<GoParameterInfo> left = new ArrayList<>(old);
    Set<String> names = ContainerUtil.map2Set(old, GoParameterInfo::getName);
    List<GoParameterInfo> results = new ArrayList<>();
    for (TypeOwnerHolder holder : expected) {
      GoType type = holder.getType();
      if (type == null) return null;
      GoParameterInfo same = ContainerUtil.find(left, p -> GoTypeUtil.identical(p.getType(), type, holder.getOwner()));
      left.remove(same);
      String name = names.contains("") || names.isEmpty() ? "" : UniqueNameGenerator.generateUniqueName("p", names);
      names.add(name);
      results.add(same != null ? same : new GoParameterInfo(-1, name, type, false));
    }
    return results.equals(old) ? null : results;
  }
}
