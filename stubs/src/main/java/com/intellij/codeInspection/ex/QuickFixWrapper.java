// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInspection.ex;

import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;

/** One quick fix of a problem, offered as an intention action that applies the fix to that problem. */
public final class QuickFixWrapper implements IntentionAction {
  private final ProblemDescriptor myDescriptor;
  private final LocalQuickFix myFix;

  private QuickFixWrapper(ProblemDescriptor descriptor, LocalQuickFix fix) {
    myDescriptor = descriptor;
    myFix = fix;
  }

  /** The fix at the index of the problem's fixes. */
  public static IntentionAction wrap(ProblemDescriptor descriptor, int index) {
    return new QuickFixWrapper(descriptor, descriptor.getFixes()[index]);
  }

  /** The fix, applied to the problem. */
  public static IntentionAction wrap(ProblemDescriptor descriptor, LocalQuickFix fix) {
    return new QuickFixWrapper(descriptor, fix);
  }

  public static LocalQuickFix unwrap(IntentionAction action) {
    return action instanceof QuickFixWrapper w ? w.myFix : null;
  }

  public LocalQuickFix getFix() { return myFix; }

  public ProblemDescriptor getDescriptor() { return myDescriptor; }

  @Override public String getText() { return myFix.getName(); }

  @Override public String getFamilyName() { return myFix.getFamilyName(); }

  @Override
  public boolean isAvailable(Project project, Editor editor, PsiFile file) {
    return myDescriptor.getStartElement() != null && myDescriptor.getStartElement().isValid();
  }

  @Override
  public void invoke(Project project, Editor editor, PsiFile file) {
    myFix.applyFix(project, myDescriptor);
  }

  @Override public boolean startInWriteAction() { return myFix.startInWriteAction(); }
}
