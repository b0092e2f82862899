// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInspection;

import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

/** A quick fix on an element that can also be offered as an intention in the editor. */
public abstract class LocalQuickFixAndIntentionActionOnPsiElement extends LocalQuickFixOnPsiElement implements IntentionAction {
  protected LocalQuickFixAndIntentionActionOnPsiElement(PsiElement element) { super(element); }

  protected LocalQuickFixAndIntentionActionOnPsiElement(PsiElement startElement, PsiElement endElement) { super(startElement, endElement); }

  @Override
  public boolean isAvailable(Project project, Editor editor, PsiFile file) {
    PsiElement start = getStartElement();
    PsiElement end = getEndElement();
    return start != null && end != null && isAvailable(project, file, start, end);
  }

  @Override
  public void invoke(Project project, Editor editor, PsiFile file) {
    PsiElement start = getStartElement();
    PsiElement end = getEndElement();
    if (start != null && end != null) invoke(project, file, editor, start, end);
  }

  @Override
  public final void invoke(Project project, PsiFile psiFile, PsiElement startElement, PsiElement endElement) {
    invoke(project, psiFile, null, startElement, endElement);
  }

  public abstract void invoke(Project project, PsiFile psiFile, Editor editor, PsiElement startElement, PsiElement endElement);

  @Override
  public boolean startInWriteAction() { return true; }
}
