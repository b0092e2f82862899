// Stand-in for the host platform: only what this project calls.
package com.intellij.ui;

import javax.swing.JLabel;
import javax.swing.JPanel;
import java.awt.BorderLayout;
import java.awt.Color;

/** A strip with a message shown above an editor or a tool window, which the user may close. */
public class EditorNotificationPanel extends JPanel {
  private final JLabel label = new JLabel();
  private Runnable closeAction;

  public EditorNotificationPanel() { this((Color)null); }

  public EditorNotificationPanel(Color background) {
    super(new BorderLayout());
    if (background != null) setBackground(background);
    add(label, BorderLayout.CENTER);
  }

  public String getText() { return label.getText(); }

  public void setText(String text) { label.setText(text); }

  public void setCloseAction(Runnable closeAction) { this.closeAction = closeAction; }

  /** What happens when the user closes the strip. */
  public Runnable getCloseAction() { return closeAction; }
}
