// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInspection;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;

public interface ProblemDescriptor extends CommonProblemDescriptor {
  ProblemDescriptor[] EMPTY_ARRAY = new ProblemDescriptor[0];

  PsiElement getPsiElement();

  PsiElement getStartElement();

  PsiElement getEndElement();

  TextRange getTextRangeInElement();

  /** Zero-based line of the problem's start. */
  int getLineNumber();

  ProblemHighlightType getHighlightType();

  boolean isAfterEndOfLine();

  @Override
  LocalQuickFix[] getFixes();

  default void setTextAttributes(Object key) { }

  default void setProblemGroup(com.intellij.lang.annotation.ProblemGroup problemGroup) { }

  default com.intellij.lang.annotation.ProblemGroup getProblemGroup() { return null; }
}
