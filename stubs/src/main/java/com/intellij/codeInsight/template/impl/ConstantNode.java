// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInsight.template.impl;

import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.codeInsight.template.Expression;
import com.intellij.codeInsight.template.ExpressionContext;
import com.intellij.codeInsight.template.Result;
import com.intellij.codeInsight.template.TextResult;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/** An expression with a fixed value, optionally offering other strings to choose from. */
public class ConstantNode extends Expression {
  private final Result myValue;
  private final List<String> myLookupStrings;

  public ConstantNode(@NotNull String value) {
    this(new TextResult(value), List.of());
  }

  public ConstantNode(@Nullable Result value) {
    this(value, List.of());
  }

  private ConstantNode(@Nullable Result value, @NotNull List<String> lookupStrings) {
    myValue = value;
    myLookupStrings = lookupStrings;
  }

  public @NotNull ConstantNode withLookupStrings(String @NotNull ... lookupStrings) {
    return new ConstantNode(myValue, Arrays.asList(lookupStrings));
  }

  public @NotNull ConstantNode withLookupStrings(@NotNull Collection<String> lookupStrings) {
    return new ConstantNode(myValue, List.copyOf(lookupStrings));
  }

  @Override
  public @Nullable Result calculateResult(ExpressionContext context) {
    return myValue;
  }

  @Override
  public LookupElement @Nullable [] calculateLookupItems(ExpressionContext context) {
    if (myLookupStrings.isEmpty()) return LookupElement.EMPTY_ARRAY;
    return myLookupStrings.stream().map(LookupElementBuilder::create).toArray(LookupElement[]::new);
  }
}
