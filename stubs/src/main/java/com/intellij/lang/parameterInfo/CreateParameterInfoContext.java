// Stand-in for the host platform: only what this project calls.
package com.intellij.lang.parameterInfo;

import com.intellij.psi.PsiElement;

/** The context in which a handler finds the call at the caret and names the items (signatures) to show. */
public interface CreateParameterInfoContext extends ParameterInfoContext {
  Object[] getItemsToShow();

  void setItemsToShow(Object[] items);

  void showHint(PsiElement element, int offset, ParameterInfoHandler handler);

  int getParameterListStart();
}
