// Stand-in for the host platform: only what this project calls.
package com.intellij.lang.documentation;

import com.intellij.psi.PsiElement;

/** Gives the quick documentation of an element, as HTML; registered under com.intellij.lang.documentationProvider. */
public interface DocumentationProvider {
  /** The documentation of the element, or null where this provider has none. */
  default String generateDoc(PsiElement element, PsiElement originalElement) { return null; }
}
