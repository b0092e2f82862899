// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInsight.template;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.Nullable;

/** Where an expression is computed: the project, the editor and the offsets of the template being expanded. */
public interface ExpressionContext {
  Project getProject();

  @Nullable Editor getEditor();

  int getStartOffset();

  int getTemplateStartOffset();

  int getTemplateEndOffset();

  default <T> @Nullable T getProperty(Key<T> key) {
    return null;
  }

  @Nullable PsiElement getPsiElementAtStartOffset();

  @Nullable TextResult getVariableValue(String variableName);
}
