/*
 * Base for Go intentions that act on the element at the caret, with a hook, true by default, that
 * subclasses override to stay unavailable inside Go code fragments.
 */
package com.selradex.intentions;

import com.selradex.psi.GoCodeFragment;
import com.intellij.codeInsight.intention.BaseElementAtCaretIntentionAction;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;

public abstract class GoBaseIntentionAction extends BaseElementAtCaretIntentionAction {
  protected boolean isAvailableInCodeFragment() {
    return true;
  }

  @Override
  public boolean isAvailable(@NotNull Project project, @NotNull Editor editor, @NotNull PsiElement element) {
    // The check passes when fragments are allowed or when the containing file is not a code
    // fragment.
    return isAvailableInCodeFragment() || !(element.getContainingFile() instanceof GoCodeFragment);
  }

  /**
   * Runs the availability check with the whole file and invokes only when that check passes.
   */
  protected void findElementAndInvoke(@NotNull Project project, @NotNull Editor editor, @NotNull PsiFile file) {
    if (isAvailable(project, editor, file)) {
      invoke(project, editor, file);
    }
  }
}
