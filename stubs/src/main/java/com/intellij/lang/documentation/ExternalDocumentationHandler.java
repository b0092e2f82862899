// Stand-in for the host platform: only what this project calls.
package com.intellij.lang.documentation;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiManager;

/** A documentation provider that handles some links of its pages itself. */
public interface ExternalDocumentationHandler {
  /** Whether the link was handled here. */
  boolean handleExternalLink(PsiManager psiManager, String link, PsiElement context);
}
