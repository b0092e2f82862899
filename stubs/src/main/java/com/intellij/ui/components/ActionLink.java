// Stand-in for the host platform: only what this project calls.
package com.intellij.ui.components;

import javax.swing.JButton;
import java.awt.Cursor;
import java.awt.event.ActionListener;

/** A button that looks like a link. */
public class ActionLink extends JButton {
  public ActionLink(String text, ActionListener listener) {
    super(text);
    setBorderPainted(false);
    setContentAreaFilled(false);
    setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    if (listener != null) addActionListener(listener);
  }

  public ActionLink(String text) {
    this(text, null);
  }
}
