package app.canvas;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * A panel holding a text editor that is laid out again as its caret moves.
 */
public class EditorPanel extends JPanel {
  private final JTextArea editor = new JTextArea();

  public EditorPanel() {
    super(new BorderLayout());
    add(editor, BorderLayout.CENTER);
    editor.addCaretListener(new EditorCaretListener(this, editor));
  }

  public JTextArea getEditor() {
    return editor;
  }
}
