/*
 * Defines a built-in postfix template that turns an assignable slice expression into an
 * append-and-assign statement.
 */
package com.selradex.postfix;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

final class GoAssignAppendPostfixTemplate extends GoEditablePostfixTemplate {
  GoAssignAppendPostfixTemplate(@NotNull GoPostfixTemplateProvider provider, @NotNull String name) {
    // In "xs.name", xs fills both $EXPR$ slots and the caret lands at $END$.
    super(name, name, "$EXPR$ = append($EXPR$, $END$)", "xs = append(xs, ...)",
          Set.of(new GoPostfixTemplateExpressionCondition.GoAssignableSlice()), true, provider, true);
  }
}
