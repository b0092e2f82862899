// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.editor;

/** The selected range of an editor; with no selection, both ends are at the caret. */
public class SelectionModel {
  private final Editor myEditor;
  private int myStart = -1;
  private int myEnd = -1;

  public SelectionModel(Editor editor) {
    myEditor = editor;
  }

  public boolean hasSelection() {
    return myStart >= 0 && myEnd > myStart;
  }

  public int getSelectionStart() {
    return hasSelection() ? myStart : caretOffset();
  }

  public int getSelectionEnd() {
    return hasSelection() ? myEnd : caretOffset();
  }

  public void setSelection(int start, int end) {
    myStart = Math.min(start, end);
    myEnd = Math.max(start, end);
  }

  public void removeSelection() {
    myStart = myEnd = -1;
  }

  private int caretOffset() {
    CaretModel caret = myEditor.getCaretModel();
    return caret != null ? caret.getOffset() : 0;
  }
}
