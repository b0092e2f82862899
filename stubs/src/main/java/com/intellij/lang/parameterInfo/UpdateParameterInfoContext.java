// Stand-in for the host platform: only what this project calls.
package com.intellij.lang.parameterInfo;

import com.intellij.psi.PsiElement;

/** The context in which a handler tells which parameter the caret is at, and which items still fit. */
public interface UpdateParameterInfoContext extends ParameterInfoContext {
  void setCurrentParameter(int index);

  PsiElement getParameterOwner();

  void setParameterOwner(PsiElement o);

  boolean isUIComponentEnabled(int index);

  void setUIComponentEnabled(int index, boolean enabled);

  Object[] getObjectsToView();

  void removeHint();
}
