// Stand-in for the host platform: only what this project calls.
package com.intellij.lang.documentation;

import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;

import java.util.List;

/** Gives the quick documentation of an element, as HTML; registered under com.intellij.lang.documentationProvider. */
public interface DocumentationProvider {
  /** The documentation of the element, or null where this provider has none. */
  default String generateDoc(PsiElement element, PsiElement originalElement) { return null; }

  /** The documentation shown when the mouse rests on the element: the full documentation unless overridden. */
  default String generateHoverDoc(PsiElement element, PsiElement originalElement) { return generateDoc(element, originalElement); }

  /** The short line shown while navigating (Ctrl+hover), or null. */
  default String getQuickNavigateInfo(PsiElement element, PsiElement originalElement) { return null; }

  /** The external documentation URLs of the element, or null. */
  default List<String> getUrlFor(PsiElement element, PsiElement originalElement) { return null; }

  /** The element a {@code psi_element://} link of a documentation page stands for, or null. */
  default PsiElement getDocumentationElementForLink(PsiManager psiManager, String link, PsiElement context) { return null; }

  /** The element to document for the caret's context element, or null to let the host choose. */
  default PsiElement getCustomDocumentationElement(Editor editor, PsiFile file, PsiElement contextElement, int targetOffset) { return null; }
}
