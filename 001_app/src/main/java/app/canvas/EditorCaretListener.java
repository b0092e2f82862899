/*
 * Revalidates the text area on each caret update so that its layout is recomputed whenever the
 * caret moves.
 */
package app.canvas;

import javax.swing.JTextArea;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

class EditorCaretListener implements CaretListener {

   private final JTextArea editor;
   private final EditorPanel panel;

   EditorCaretListener(EditorPanel panel, JTextArea editor) {
      this.panel = panel;
      this.editor = editor;
   }

   public void caretUpdate(CaretEvent event) {
      this.editor.revalidate();
   }
}
