// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.editor;

/** Edits an editor's document at its caret. */
public final class EditorModificationUtilEx {
  private EditorModificationUtilEx() { }

  /** Inserts the text at the caret and moves the caret after it; the offset the text went in at. */
  public static int insertStringAtCaret(Editor editor, String s) {
    int offset = editor.getCaretModel().getOffset();
    editor.getDocument().insertString(offset, s);
    editor.getCaretModel().moveToOffset(offset + s.length());
    return offset;
  }
}
