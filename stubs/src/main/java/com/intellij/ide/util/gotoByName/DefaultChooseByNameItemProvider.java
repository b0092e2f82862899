// Stand-in for the host platform: only what this project calls.
package com.intellij.ide.util.gotoByName;

import com.intellij.psi.PsiElement;

/** The usual item provider, matching names typed in the context of the element (none for null). */
public class DefaultChooseByNameItemProvider implements ChooseByNameItemProvider {
  private final PsiElement myContext;

  public DefaultChooseByNameItemProvider(PsiElement context) {
    myContext = context;
  }

  public PsiElement getContext() {
    return myContext;
  }
}
