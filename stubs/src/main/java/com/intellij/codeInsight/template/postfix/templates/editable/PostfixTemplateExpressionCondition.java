// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInsight.template.postfix.templates.editable;

import com.intellij.openapi.util.Condition;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

/** A named condition an editable postfix template puts on its expression. */
public interface PostfixTemplateExpressionCondition<T extends PsiElement> extends Condition<T> {
  @NotNull String getPresentableName();

  @NotNull String getId();
}
