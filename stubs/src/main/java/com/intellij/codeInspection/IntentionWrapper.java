// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInspection;

import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;

/** An intention action offered as the quick fix of a problem: applying the fix invokes the action on the problem's file. */
public class IntentionWrapper implements LocalQuickFix {
  private final IntentionAction myAction;

  public IntentionWrapper(IntentionAction action) {
    myAction = action;
  }

  public IntentionAction getAction() { return myAction; }

  @Override public String getName() { return myAction.getText(); }

  @Override public String getFamilyName() { return myAction.getFamilyName(); }

  @Override
  public void applyFix(Project project, ProblemDescriptor descriptor) {
    PsiElement element = descriptor.getPsiElement();
    myAction.invoke(project, null, element.getContainingFile());
  }

  @Override public boolean startInWriteAction() { return myAction.startInWriteAction(); }
}
