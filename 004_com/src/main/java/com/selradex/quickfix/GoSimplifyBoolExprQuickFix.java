package com.selradex.quickfix;

import com.selradex.psi.GoBinaryExpr;
import com.selradex.psi.GoExpression;
import com.selradex.psi.impl.GoElementFactory;
import com.intellij.openapi.project.Project;

import java.util.List;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;

/** Simplifies boolean expressions: puts the operands that are left in place of a binary expression. */
public final class GoSimplifyBoolExprQuickFix {
  private GoSimplifyBoolExprQuickFix() {
  }

  /**
   * Replaces the binary expression with the expressions joined by {@code &&} (or {@code ||} when {@code and} is
   * false); a single expression takes the place of the binary expression by itself, none leaves it as it is.
   */
  public static void replace(@NotNull Project project, @NotNull GoBinaryExpr binaryExpr, boolean and, @NotNull List<GoExpression> expressions) {
    if (expressions.isEmpty()) return;
    String text = expressions.stream().map(GoExpression::getText).collect(Collectors.joining(and ? " && " : " || "));
    binaryExpr.replace(GoElementFactory.createExpression(project, text, binaryExpr));
  }
}
