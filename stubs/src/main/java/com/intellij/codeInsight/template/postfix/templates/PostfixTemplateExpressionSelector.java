// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInsight.template.postfix.templates;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiElement;
import com.intellij.util.Function;
import org.jetbrains.annotations.NotNull;

import java.util.List;

/** Finds the expressions a postfix template may apply to, before the caret. */
public interface PostfixTemplateExpressionSelector {
  boolean hasExpression(@NotNull PsiElement context, @NotNull Document copyDocument, int newOffset);

  @NotNull List<PsiElement> getExpressions(@NotNull PsiElement context, @NotNull Document document, int offset);

  /**
   * Hands one expression to the callback. There is no chooser popup here: with several, the outermost (the last) is
   * taken.
   */
  default void expand(@NotNull PsiElement context, @NotNull Editor editor, @NotNull com.intellij.util.Consumer<? super PsiElement> callback) {
    List<PsiElement> expressions = getExpressions(context, editor.getDocument(), editor.getCaretModel().getOffset());
    if (!expressions.isEmpty()) callback.consume(expressions.get(expressions.size() - 1));
  }

  default @NotNull Function<PsiElement, String> getRenderer() {
    return PsiElement::getText;
  }
}
