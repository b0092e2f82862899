// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInsight.daemon;

import com.intellij.psi.PsiElement;

/** Tells which enclosing element must be highlighted again when the element changes; null for the default scope. */
public interface ChangeLocalityDetector {
  PsiElement getChangeHighlightingDirtyScopeFor(PsiElement changedElement);
}
