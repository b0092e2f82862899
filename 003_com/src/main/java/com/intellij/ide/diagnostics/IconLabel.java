/*
 * Builds clickable icon labels: the factory attaches a hand cursor and a mouse listener that runs
 * the given action.
 */
package com.intellij.ide.diagnostics;

import javax.swing.Icon;
import javax.swing.JLabel;
import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** A label with an icon that runs its action when clicked. */
public class IconLabel extends JLabel {
  private IconLabel(String text, Icon icon) {
    super(text, icon, LEADING);
  }

  public static IconLabel create(int keyHigh, int keyLow, String text, Icon icon, Runnable onClick) {
    IconLabel label = new IconLabel(text, icon);
    // The hand cursor marks the label as clickable, just as a link would be.
    label.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    label.addMouseListener(new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent e) {
        // Swing calls this on the event dispatch thread after a press and release on the label, so
        // the action must not block.
        onClick.run();
      }
    });
    return label;
  }
}
