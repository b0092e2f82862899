// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInsight.template.postfix.templates;

import com.intellij.codeInsight.template.Template;
import com.intellij.codeInsight.template.TemplateManager;
import com.intellij.codeInsight.template.impl.TextExpression;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A postfix template whose text ({@code $expr$} is the expression) replaces the expression. */
public abstract class StringBasedPostfixTemplate extends PostfixTemplateWithExpressionSelector {
  public StringBasedPostfixTemplate(@NotNull String name, @NotNull String example, @NotNull PostfixTemplateExpressionSelector selector) {
    this(name, example, selector, null);
  }

  public StringBasedPostfixTemplate(@NotNull String name, @NotNull String example, @NotNull PostfixTemplateExpressionSelector selector,
                                    @Nullable PostfixTemplateProvider provider) {
    super(null, name, example, selector, provider);
  }

  public StringBasedPostfixTemplate(@Nullable String id, @NotNull String name, @NotNull String example,
                                    @NotNull PostfixTemplateExpressionSelector selector, @Nullable PostfixTemplateProvider provider) {
    super(id, name, example, selector, provider);
  }

  @Override
  public final void expandForChooseExpression(@NotNull PsiElement expr, @NotNull Editor editor) {
    Document document = editor.getDocument();
    PsiElement toRemove = getElementToRemove(expr);
    String templateString = getTemplateString(expr);
    // A null template string returns with the document untouched and no message, unlike the host
    // platform's class, which shows an error hint.
    if (templateString == null) return;
    String exprText = expr.getText();
    int start = toRemove.getTextRange().getStartOffset();
    document.deleteString(start, toRemove.getTextRange().getEndOffset());
    editor.getCaretModel().moveToOffset(start);
    TemplateManager manager = TemplateManager.getInstance(expr.getProject());
    Template template = createTemplate(manager, templateString);
    // The expression is always added as expr; the host platform's class adds it only when
    // shouldAddExpressionToContext allows.
    template.addVariable("expr", new TextExpression(exprText), false);
    setVariables(template, expr);
    manager.startTemplate(editor, template);
  }

  public Template createTemplate(@NotNull TemplateManager manager, @NotNull String templateString) {
    Template template = manager.createTemplate("", "", templateString);
    template.setToReformat(shouldReformat());
    return template;
  }

  public void setVariables(@NotNull Template template, @NotNull PsiElement element) {
  }

  protected boolean shouldReformat() {
    return true;
  }

  public abstract @Nullable String getTemplateString(@NotNull PsiElement element);

  protected PsiElement getElementToRemove(PsiElement expr) {
    return expr;
  }
}
