// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInsight.editorActions;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.RawText;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;

/** Changes text copied from a file or pasted into an editor (registered as {@code <copyPastePreProcessor implementation=…/>}). */
public interface CopyPastePreProcessor {
  /** The text to put on the clipboard for the selections, or null to keep {@code text} (the selections joined by newlines). */
  String preprocessOnCopy(PsiFile file, int[] startOffsets, int[] endOffsets, String text);

  /** The text to insert instead of the pasted {@code text}. */
  String preprocessOnPaste(Project project, PsiFile file, Editor editor, String text, RawText rawText);
}
