package com.selradex.refactor.template;

import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.codeInsight.lookup.LookupFocusDegree;
import com.intellij.codeInsight.template.Expression;
import com.intellij.codeInsight.template.ExpressionContext;
import com.intellij.codeInsight.template.Result;
import com.intellij.codeInsight.template.TextResult;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A template variable that offers a fixed list of strings: the first one is its value, and all of them are offered
 * when there are two or more to choose from.
 */
public class GoLookupExpression extends Expression {
  protected final List<String> myItems;
  private final LookupFocusDegree myFocusDegree;

  public GoLookupExpression(@NotNull Collection<String> items, @NotNull LookupFocusDegree focusDegree) {
    myItems = new ArrayList<>(items);
    myFocusDegree = focusDegree;
  }

  @Override
  public @Nullable Result calculateResult(ExpressionContext context) {
    String first = ContainerUtil.getFirstItem(myItems);
    return first != null ? new TextResult(first) : null;
  }

  @Override
  public LookupElement @Nullable [] calculateLookupItems(ExpressionContext context) {
    if (myItems.size() < 2) return null;
    return ContainerUtil.map2Array(myItems, LookupElement.class, item -> LookupElementBuilder.create(item));
  }

  @Override
  public @NotNull LookupFocusDegree getLookupFocusDegree() {
    return myFocusDegree;
  }
}
