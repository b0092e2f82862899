// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInsight.template;

import com.intellij.codeInsight.template.impl.Variable;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

/** A live template: text segments and variables in text order. */
public abstract class Template {
  public static final String END = "END";
  public static final String SELECTION = "SELECTION";
  public static final String SELECTION_START = "SELECTION_START";
  public static final String SELECTION_END = "SELECTION_END";

  public abstract void addTextSegment(@NotNull String text);

  public abstract void addVariableSegment(@NotNull String name);

  public abstract Variable addVariable(@NotNull String name, @Nullable Expression expression, @Nullable Expression defaultValueExpression,
                                       boolean isAlwaysStopAt, boolean skipOnStart);

  public Variable addVariable(@NotNull String name, @Nullable Expression expression, @Nullable Expression defaultValueExpression,
                              boolean isAlwaysStopAt) {
    return addVariable(name, expression, defaultValueExpression, isAlwaysStopAt, false);
  }

  public Variable addVariable(@NotNull String name, @Nullable Expression expression, boolean isAlwaysStopAt) {
    return addVariable(name, expression, expression, isAlwaysStopAt);
  }

  public abstract Variable addVariable(@NotNull Expression expression, boolean isAlwaysStopAt);

  public abstract Variable addVariable(@NotNull String name, String expression, String defaultValueExpression, boolean isAlwaysStopAt);

  public abstract void addEndVariable();

  public abstract void addSelectionStartVariable();

  public abstract void addSelectionEndVariable();

  public abstract @NotNull List<Variable> getVariables();

  public abstract String getKey();

  public abstract String getId();

  public abstract String getString();

  public abstract @NotNull String getTemplateText();

  public abstract boolean isToReformat();

  public abstract void setToReformat(boolean toReformat);

  public abstract boolean isToIndent();

  public abstract void setToIndent(boolean toIndent);

  public abstract boolean isToShortenLongNames();

  public abstract void setToShortenLongNames(boolean toShortenLongNames);
}
