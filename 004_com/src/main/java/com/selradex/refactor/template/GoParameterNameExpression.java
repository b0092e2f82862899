/*
 * Keeps a generated parameter's name from clashing with names declared earlier in the same
 * signature. The base class supplies the suggestion list and its first item.
 */
package com.selradex.refactor.template;

import com.selradex.psi.GoNamedElement;
import com.selradex.psi.GoParamDefinition;
import com.selradex.psi.GoReceiver;
import com.selradex.psi.GoSignatureOwner;
import com.intellij.codeInsight.lookup.LookupFocusDegree;
import com.intellij.codeInsight.template.ExpressionContext;
import com.intellij.codeInsight.template.Result;
import com.intellij.codeInsight.template.TextResult;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.text.UniqueNameGenerator;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The name of a generated parameter: the first suggested name that the receiver and the parameters before it do not
 * take (else the first one numbered), the others offered beside it.
 */
public class GoParameterNameExpression extends GoLookupExpression {
  public GoParameterNameExpression(@NotNull Collection<String> suggestedNames) {
    super(suggestedNames, LookupFocusDegree.FOCUSED);
  }

  @Override
  public @Nullable Result calculateResult(ExpressionContext context) {
    Result result = super.calculateResult(context);
    GoSignatureOwner owner = PsiTreeUtil.getParentOfType(context.getPsiElementAtStartOffset(), GoSignatureOwner.class);
    // With no suggestions, or with no enclosing signature, the plain first suggestion (or null) is
    // returned.
    if (result == null || owner == null) return result;
    Set<String> taken = new HashSet<>();
    for (GoNamedElement e : PsiTreeUtil.findChildrenOfAnyType(owner, GoReceiver.class, GoParamDefinition.class)) {
      // Only names that end before the template's start offset count, so later parameters and the
      // one being typed never block a suggestion.
      if (e.getTextRange().getEndOffset() <= context.getStartOffset()) ContainerUtil.addIfNotNull(taken, e.getName());
    }
    String name = ContainerUtil.find(myItems, item -> !taken.contains(item));
    // Example: suggestions [ctx, c], a receiver named c and an earlier ctx parameter leave nothing
    // free, so ctx is numbered until the result is not in the taken set.
    return new TextResult(name != null ? name : UniqueNameGenerator.generateUniqueName(result.toString(), taken));
  }
}
