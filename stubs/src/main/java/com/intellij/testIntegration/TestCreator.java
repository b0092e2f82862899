// Stand-in for the host platform: only what this project calls.
package com.intellij.testIntegration;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;

/** Makes a test for the file of the editor. */
public interface TestCreator {
  boolean isAvailable(Project project, Editor editor, PsiFile file);

  void createTest(Project project, Editor editor, PsiFile file);
}
