// Stand-in for the host platform: only what this project calls.
package com.intellij.usages.rules;

import com.intellij.psi.PsiElement;
import com.intellij.usages.Usage;

/** A usage at a PSI element. */
public interface PsiElementUsage extends Usage {
  PsiElement getElement();

  boolean isNonCodeUsage();
}
