// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInsight.template.postfix.templates.editable;

import com.intellij.codeInsight.template.TemplateManager;
import com.intellij.codeInsight.template.impl.TemplateImpl;
import com.intellij.codeInsight.template.impl.TextExpression;
import com.intellij.codeInsight.template.postfix.templates.PostfixTemplate;
import com.intellij.codeInsight.template.postfix.templates.PostfixTemplateProvider;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

import java.util.List;

/** A postfix template given as a live template whose {@code $EXPR$} is the expression. */
public abstract class EditablePostfixTemplate extends PostfixTemplate {
  private final TemplateImpl myLiveTemplate;

  public EditablePostfixTemplate(@NotNull String templateId, @NotNull String templateName, @NotNull TemplateImpl liveTemplate,
                                 @NotNull String example, @NotNull PostfixTemplateProvider provider) {
    super(templateId, templateName, example, provider);
    myLiveTemplate = liveTemplate;
  }

  public @NotNull TemplateImpl getLiveTemplate() {
    return myLiveTemplate;
  }

  protected abstract @NotNull List<PsiElement> getExpressions(@NotNull PsiElement context, @NotNull Document document, int offset);

  @Override
  public boolean isApplicable(@NotNull PsiElement context, @NotNull Document copyDocument, int newOffset) {
    return !getExpressions(context, copyDocument, newOffset).isEmpty();
  }

  /** There is no chooser popup here: with several expressions, the outermost (the last) is taken. */
  @Override
  public void expand(@NotNull PsiElement context, @NotNull Editor editor) {
    List<PsiElement> expressions = getExpressions(context, editor.getDocument(), editor.getCaretModel().getOffset());
    if (!expressions.isEmpty()) expandForChooseExpression(expressions.get(expressions.size() - 1), editor);
  }

  protected void expandForChooseExpression(@NotNull PsiElement element, @NotNull Editor editor) {
    Document document = editor.getDocument();
    PsiElement toRemove = getElementToRemove(element);
    TemplateImpl template = myLiveTemplate.copy();
    template.addVariable("EXPR", new TextExpression(element.getText()), false);
    // as in the host, the variables see the element as it was: here a change of the document reparses at once
    addTemplateVariables(element, template);
    int start = toRemove.getTextRange().getStartOffset();
    document.deleteString(start, toRemove.getTextRange().getEndOffset());
    editor.getCaretModel().moveToOffset(start);
    TemplateManager.getInstance(element.getProject()).startTemplate(editor, template);
  }

  protected void addTemplateVariables(@NotNull PsiElement element, @NotNull TemplateImpl template) {
  }

  protected @NotNull PsiElement getElementToRemove(@NotNull PsiElement element) {
    return element;
  }

  @Override
  public boolean isBuiltin() {
    return false;
  }
}
