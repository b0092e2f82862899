package com.selradex.refactor.template;

import com.intellij.codeInsight.lookup.LookupFocusDegree;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

/** The name of a generated parameter: the first suggested name, the others offered beside it. */
public class GoParameterNameExpression extends GoLookupExpression {
  public GoParameterNameExpression(@NotNull Collection<String> suggestedNames) {
    super(suggestedNames, LookupFocusDegree.FOCUSED);
  }
}
