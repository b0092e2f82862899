// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInsight.template.impl;

import com.intellij.codeInsight.template.Expression;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A variable of a template: its expression and default value, either as objects or as the text of the template
 * expression language (a quoted string, another variable's name or a macro call).
 */
public class Variable {
  private final String myName;
  private final Expression myExpression;
  private final Expression myDefaultValueExpression;
  private final String myExpressionString;
  private final String myDefaultValueString;
  private final boolean myAlwaysStopAt;
  private final boolean mySkipOnStart;

  public Variable(@NotNull String name, @Nullable Expression expression, @Nullable Expression defaultValueExpression,
                  boolean alwaysStopAt, boolean skipOnStart) {
    myName = name;
    myExpression = expression;
    myDefaultValueExpression = defaultValueExpression;
    myExpressionString = null;
    myDefaultValueString = null;
    myAlwaysStopAt = alwaysStopAt;
    mySkipOnStart = skipOnStart;
  }

  public Variable(@NotNull String name, @Nullable String expression, @Nullable String defaultValueString, boolean alwaysStopAt) {
    myName = name;
    myExpression = null;
    myDefaultValueExpression = null;
    myExpressionString = expression;
    myDefaultValueString = defaultValueString;
    myAlwaysStopAt = alwaysStopAt;
    mySkipOnStart = false;
  }

  public @NotNull String getName() { return myName; }

  public @Nullable Expression getExpression() { return myExpression; }

  public @Nullable Expression getDefaultValueExpression() { return myDefaultValueExpression; }

  public @Nullable String getExpressionString() { return myExpressionString; }

  public @Nullable String getDefaultValueString() { return myDefaultValueString; }

  public boolean isAlwaysStopAt() { return myAlwaysStopAt; }

  public boolean skipOnStart() { return mySkipOnStart; }
}
