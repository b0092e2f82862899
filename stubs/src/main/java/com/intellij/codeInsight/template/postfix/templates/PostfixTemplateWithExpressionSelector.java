// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInsight.template.postfix.templates;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A postfix template applying to an expression its selector finds. */
public abstract class PostfixTemplateWithExpressionSelector extends PostfixTemplate {
  private final PostfixTemplateExpressionSelector mySelector;

  protected PostfixTemplateWithExpressionSelector(@Nullable String id, @NotNull String name, @NotNull String example,
                                                  @NotNull PostfixTemplateExpressionSelector selector, @Nullable PostfixTemplateProvider provider) {
    super(id, name, example, provider);
    mySelector = selector;
  }

  protected PostfixTemplateWithExpressionSelector(@Nullable String id, @NotNull String name, @NotNull String presentableName,
                                                  @NotNull String example, @NotNull PostfixTemplateExpressionSelector selector,
                                                  @Nullable PostfixTemplateProvider provider) {
    super(id, name, presentableName, example, provider);
    mySelector = selector;
  }

  protected PostfixTemplateWithExpressionSelector(@NotNull String name, @NotNull String example, @NotNull PostfixTemplateExpressionSelector selector) {
    this(null, name, example, selector, null);
  }

  @Override
  public boolean isApplicable(@NotNull PsiElement context, @NotNull Document copyDocument, int newOffset) {
    return mySelector.hasExpression(context, copyDocument, newOffset);
  }

  @Override
  public void expand(@NotNull PsiElement context, @NotNull Editor editor) {
    // The chosen expression goes straight to expandForChooseExpression, unlike the host platform's
    // class, which runs that step as a command inside a write action.
    mySelector.expand(context, editor, expression -> expandForChooseExpression(expression, editor));
  }

  protected abstract void expandForChooseExpression(@NotNull PsiElement expression, @NotNull Editor editor);
}
