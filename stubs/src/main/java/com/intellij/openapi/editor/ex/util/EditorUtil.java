// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.editor.ex.util;

import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiDocumentManager;

import java.util.HashMap;
import java.util.Map;

public final class EditorUtil {
  private EditorUtil() {
  }

  /** The editor's context: the editor itself, its project and the file of its document, where they are known. */
  public static DataContext getEditorDataContext(Editor editor) {
    Map<String, Object> values = new HashMap<>();
    values.put(CommonDataKeys.EDITOR.getName(), editor);
    if (editor.getProject() != null) {
      values.put(CommonDataKeys.PROJECT.getName(), editor.getProject());
      Object file = PsiDocumentManager.getInstance(editor.getProject()).getPsiFile(editor.getDocument());
      if (file != null) values.put(CommonDataKeys.PSI_FILE.getName(), file);
    }
    return DataContext.of(values);
  }
}
