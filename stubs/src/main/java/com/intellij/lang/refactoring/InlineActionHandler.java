// Stand-in for the host platform: only what this project calls.
package com.intellij.lang.refactoring;

import com.intellij.lang.Language;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;

/** An inline refactoring of a language; registered under com.intellij.inlineActionHandler. */
public abstract class InlineActionHandler {
  public static final ExtensionPointName<InlineActionHandler> EP_NAME = ExtensionPointName.create("com.intellij.inlineActionHandler");

  public abstract boolean isEnabledForLanguage(Language language);

  public abstract boolean canInlineElement(PsiElement element);

  public abstract void inlineElement(Project project, Editor editor, PsiElement element);

  public boolean isEnabledOnElement(PsiElement element) {
    return canInlineElement(element);
  }

  public String getActionName(PsiElement element) {
    return null;
  }
}
