/*
 * Removes an else branch outright by deleting the element it is applied to, which discards its
 * statements; which elements qualify is decided by the base class.
 */
package com.selradex.codeInsight.unwrap;

import com.selradex.i18n.GoBundle;
import com.intellij.psi.PsiElement;
import com.intellij.util.IncorrectOperationException;

public class GoElseRemover extends GoElseUnwrapperBase {
  public GoElseRemover() {
    super(GoBundle.message("go.remove.else"));
  }

  @Override
  protected void doUnwrap(PsiElement element, Context context) throws IncorrectOperationException {
    context.delete(element);
  }
}
