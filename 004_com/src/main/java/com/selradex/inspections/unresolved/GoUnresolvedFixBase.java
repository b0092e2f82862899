package com.selradex.inspections.unresolved;

import com.selradex.refactor.util.GoRefactoringUtil;
import com.intellij.codeInsight.template.Template;
import com.intellij.codeInsight.template.TemplateEditingAdapter;
import com.intellij.codeInsight.template.TemplateManager;
import com.intellij.codeInsight.template.impl.TemplateSettings;
import com.intellij.codeInspection.CommonQuickFixBundle;
import com.intellij.codeInspection.LocalQuickFixAndIntentionActionOnPsiElement;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.SmartPointerManager;
import com.intellij.psi.SmartPsiElementPointer;
import com.intellij.psi.codeStyle.CodeStyleManager;

import java.util.Map;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A fix that creates what an unresolved reference names: it finds the anchor to create it at (T), readies the editor of
 * the anchor's file there, and expands the live template of the given id with the name (NAME) and what
 * {@link #getTemplateParameters} adds; the element {@link #getElementToReformat} gives is reformatted after.
 */
public abstract class GoUnresolvedFixBase<T extends PsiElement> extends LocalQuickFixAndIntentionActionOnPsiElement {
  private final String myName;
  private final String myKind;
  private final String myTemplateId;

  protected GoUnresolvedFixBase(@NotNull PsiElement element, @NotNull String name, @NotNull String kind, @NotNull String templateId) {
    super(element);
    myName = name;
    myKind = kind;
    myTemplateId = templateId;
  }

  /** Where the new element goes for the reference, or null where the fix can't be applied. */
  protected abstract @Nullable T findAnchor(@NotNull PsiElement reference);

  /** Puts the editor's caret where the template is to expand; false where it can't. */
  protected abstract boolean prepareEditor(@NotNull Editor editor, @NotNull T anchor);

  /** The template's variables: NAME, the name of the reference. */
  protected @NotNull Map<String, String> getTemplateParameters(@NotNull PsiFile targetFile, @NotNull PsiElement reference) {
    return Map.of("NAME", myName);
  }

  /** What is reformatted once the template is done; nothing by default. */
  protected @Nullable PsiElement getElementToReformat(@NotNull T anchor) {
    return null;
  }

  @Override
  public @NotNull String getText() {
    return CommonQuickFixBundle.message("fix.create.title.x", myKind, myName);
  }

  @Override
  public @Nls @NotNull String getFamilyName() {
    return getText();
  }

  @Override
  public boolean isAvailable(@NotNull Project project, @NotNull PsiFile file, @NotNull PsiElement startElement, @NotNull PsiElement endElement) {
    return findAnchor(startElement) != null;
  }

  @Override
  public boolean startInWriteAction() {
    return false;
  }

  @Override
  public void invoke(@NotNull Project project, @NotNull PsiFile file, @Nullable Editor editor,
                     @NotNull PsiElement startElement, @NotNull PsiElement endElement) {
    T anchor = findAnchor(startElement);
    if (anchor == null) return;
    PsiFile targetFile = anchor.getContainingFile();
    // the new element may go into another file, which gets an editor of its own
    Editor targetEditor = editor != null && targetFile == file ? editor : GoRefactoringUtil.openEditorForRefactoring(targetFile);
    if (targetEditor == null) return;
    Template template = TemplateSettings.getInstance().getTemplateById(myTemplateId);
    if (template == null) return;
    // the parameters may be worked out from the reference only before the editor is changed
    Map<String, String> parameters = getTemplateParameters(targetFile, startElement);
    SmartPsiElementPointer<T> anchorPointer = SmartPointerManager.createPointer(anchor);
    WriteCommandAction.runWriteCommandAction(project, getText(), null, () -> {
      if (!prepareEditor(targetEditor, anchor)) return;
      TemplateManager.getInstance(project).startTemplate(targetEditor, template, true, parameters, new TemplateEditingAdapter() {
        @Override
        public void templateFinished(@NotNull Template template, boolean brokenOff) {
          PsiDocumentManager.getInstance(project).commitDocument(targetEditor.getDocument());
          T newAnchor = anchorPointer.getElement();
          PsiElement toReformat = newAnchor != null ? getElementToReformat(newAnchor) : null;
          if (toReformat != null) WriteCommandAction.runWriteCommandAction(project, () -> CodeStyleManager.getInstance(project).reformat(toReformat));
        }
      });
    }, targetFile);
  }
}
