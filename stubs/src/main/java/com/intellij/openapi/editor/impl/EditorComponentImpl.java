// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.editor.impl;

import com.intellij.openapi.editor.Editor;
import javax.swing.JComponent;

/** The component that shows an editor's text. */
public class EditorComponentImpl extends JComponent {
  private final EditorImpl editor;

  public EditorComponentImpl(EditorImpl editor) { this.editor = editor; }

  public EditorImpl getEditor() { return editor; }

  /** The text of the editor's document. */
  public String getText() { return editor.getDocument().getText(); }
}
