// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInsight.completion;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;

/** The file, editor and range of the lookup string just put in. */
public class InsertionContext {
  private final PsiFile myFile;
  private final Editor myEditor;
  private final char myCompletionChar;
  private int myStartOffset;
  private int myTailOffset;

  public InsertionContext(@NotNull PsiFile file, Editor editor, char completionChar, int startOffset, int tailOffset) {
    myFile = file;
    myEditor = editor;
    myCompletionChar = completionChar;
    myStartOffset = startOffset;
    myTailOffset = tailOffset;
  }

  public @NotNull Project getProject() {
    return myFile.getProject();
  }

  public @NotNull PsiFile getFile() {
    return myFile;
  }

  public Editor getEditor() {
    return myEditor;
  }

  public @NotNull Document getDocument() {
    return myEditor.getDocument();
  }

  public char getCompletionChar() {
    return myCompletionChar;
  }

  /**
   * A plain number here: the platform's start and tail offsets follow later edits of the document,
   * but these do not move.
   */
  public int getStartOffset() {
    return myStartOffset;
  }

  public int getTailOffset() {
    return myTailOffset;
  }

  public void setTailOffset(int offset) {
    myTailOffset = offset;
  }
}
