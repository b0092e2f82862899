// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInsight;

import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Finds what the caret of an editor points at. */
public class TargetElementUtil {
  /** The reference at the caret (or just before it), or null. */
  public static @Nullable PsiReference findReference(@NotNull Editor editor) {
    PsiFile file = editor.getProject() != null ? PsiDocumentManager.getInstance(editor.getProject()).getPsiFile(editor.getDocument()) : null;
    if (file == null) return null;
    int offset = editor.getCaretModel().getOffset();
    PsiReference reference = file.findReferenceAt(offset);
    return reference != null || offset == 0 ? reference : file.findReferenceAt(offset - 1);
  }
}
