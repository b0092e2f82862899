// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInspection;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.SmartPointerManager;
import com.intellij.psi.SmartPsiElementPointer;

/** A quick fix that keeps pointers to the elements it was made for and works on them when applied. */
public abstract class LocalQuickFixOnPsiElement implements LocalQuickFix {
  protected static final com.intellij.openapi.diagnostic.Logger LOG = com.intellij.openapi.diagnostic.Logger.getInstance(LocalQuickFixOnPsiElement.class);

  protected final SmartPsiElementPointer<PsiElement> myStartElement;
  protected final SmartPsiElementPointer<PsiElement> myEndElement;

  protected LocalQuickFixOnPsiElement(PsiElement element) { this(element, element); }

  /**
   * Unlike the platform class, which asserts that both elements are valid and lie in the same
   * file, this stub checks neither and makes the pointers without a project.
   */
  protected LocalQuickFixOnPsiElement(PsiElement startElement, PsiElement endElement) {
    myStartElement = SmartPointerManager.createPointer(startElement);
    myEndElement = endElement == startElement ? myStartElement : SmartPointerManager.createPointer(endElement);
  }

  public abstract String getText();

  @Override
  public String getName() { return getText(); }

  public PsiElement getStartElement() { return myStartElement.getElement(); }

  public PsiElement getEndElement() { return myEndElement.getElement(); }

  public boolean isAvailable(Project project, PsiFile file, PsiElement startElement, PsiElement endElement) { return true; }

  public abstract void invoke(Project project, PsiFile psiFile, PsiElement startElement, PsiElement endElement);

  @Override
  public void applyFix(Project project, ProblemDescriptor descriptor) {
    PsiElement start = getStartElement();
    PsiElement end = getEndElement();
    if (start == null || end == null) return;
    PsiFile file = start.getContainingFile();
    if (isAvailable(project, file, start, end)) invoke(project, file, start, end);
  }
}
