// Stand-in for the host platform: only what this project calls.
package com.intellij.psi.search;

import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.Nullable;

/** The session a search runs in. */
public class SearchSession extends UserDataHolderBase {
  private final PsiElement @Nullable [] myElements;

  public SearchSession() {
    this((PsiElement[])null);
  }

  public SearchSession(PsiElement @Nullable ... elements) {
    myElements = elements;
  }

  public PsiElement @Nullable [] getTargetElements() {
    return myElements;
  }
}
