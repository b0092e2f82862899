/*
 * Offers an intention in Go template files that inserts a type-hint comment for the dot value.
 * isAvailable and invoke both use findStatementListChild to find the nearest ancestor that sits
 * directly inside a statement list. The intention is offered only while that list has no dot type
 * hint. Invoking it moves the caret to the start of that ancestor and starts the live template
 * with id go_lang_template_type_hint_comment there.
 */
package com.selradex.template.integration;

import com.selradex.i18n.GoBundle;
import com.selradex.template.psi.GoTemplateFile;
import com.selradex.template.psi.GoTemplateStatementList;
import com.intellij.codeInsight.intention.BaseElementAtCaretIntentionAction;
import com.intellij.codeInsight.template.Template;
import com.intellij.codeInsight.template.TemplateManager;
import com.intellij.codeInsight.template.impl.TemplateSettings;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.util.IncorrectOperationException;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GoAddTemplateTypeHintIntention extends BaseElementAtCaretIntentionAction {
  @Override
  public boolean isAvailable(@NotNull Project project, @NotNull Editor editor, @NotNull PsiElement element) {
    // Other files are rejected first, so the ancestor walk and the type-hint lookup run only on Go
    // template PSI.
    if (!(element.getContainingFile() instanceof GoTemplateFile)) return false;
    PsiElement statementListChild = findStatementListChild(element);
    if (statementListChild == null) return false;
    // The parent of the found child is the statement list itself, so a list that already carries a
    // dot type hint is never offered a second one.
    return GoTemplateUtil.getDotTypeHint(statementListChild.getParent()) == null;
  }

  @Override
  public void invoke(@NotNull Project project, @NotNull Editor editor, @NotNull PsiElement element) throws IncorrectOperationException {
    PsiElement parent = findStatementListChild(element);
    if (parent == null) return;
    // Live templates are started at the caret, so moving it first puts the inserted comment before
    // the statement instead of at the caret's old position.
    editor.getCaretModel().moveToOffset(parent.getTextRange().getStartOffset());
    Template template = TemplateSettings.getInstance().getTemplateById("go_lang_template_type_hint_comment");
    TemplateManager.getInstance(project).startTemplate(editor, template);
  }

  @Nullable
  private static PsiElement findStatementListChild(@NotNull PsiElement element) {
    // The walk starts one level above the element and returns the nearest ancestor whose own
    // parent is a statement list. Reaching the root without finding one gives null, which hides
    // the intention and makes invoke do nothing.
    PsiElement parent = element.getParent();
    while (parent != null) {
      PsiElement grandParent = parent.getParent();
      if (grandParent instanceof GoTemplateStatementList) return parent;
      parent = grandParent;
    }
    return null;
  }
  
  @Override
  @NotNull
  @Nls(capitalization = Nls.Capitalization.Sentence)
  public String getText() {
    return getFamilyName();
  }

  @Override
  @NotNull
  @Nls(capitalization = Nls.Capitalization.Sentence)
  public String getFamilyName() {
    return GoBundle.message("go.template.intention.add.type.hint.name");
  }
}
