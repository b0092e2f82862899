// Stand-in for the host platform: only what this project calls.
package com.intellij.refactoring.rename;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;

/** Starts the rename of an element; the rename dialog that asks for the new name is not rebuilt, so nothing is renamed. */
public class PsiElementRenameHandler {
  public static void invoke(PsiElement element, Project project, PsiElement nameSuggestionContext, Editor editor) { }
}
