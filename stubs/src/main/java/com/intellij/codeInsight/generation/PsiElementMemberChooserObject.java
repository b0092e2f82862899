// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInsight.generation;

import com.intellij.psi.PsiElement;

/** A member chooser entry for a PSI element, listed under the given text. */
public class PsiElementMemberChooserObject implements MemberChooserObject {
  private final PsiElement myPsiElement;
  private final String myText;

  public PsiElementMemberChooserObject(PsiElement psiElement, String text) {
    myPsiElement = psiElement;
    myText = text;
  }

  public PsiElement getPsiElement() {
    return myPsiElement;
  }

  @Override
  public String getText() {
    return myText;
  }
}
