// Stand-in for the host platform: only what this project calls.
package com.intellij.psi.util;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;

public class PsiUtilBase extends PsiUtilCore {
  /** The PSI file of the document the editor shows, or null when it has none. */
  public static PsiFile getPsiFileInEditor(Editor editor, Project project) {
    return PsiDocumentManager.getInstance(project).getPsiFile(editor.getDocument());
  }
}
