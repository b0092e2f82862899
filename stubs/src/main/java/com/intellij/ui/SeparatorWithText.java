// Stand-in for the host platform: only what this project calls.
package com.intellij.ui;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import java.awt.BorderLayout;
import java.awt.Font;

/** A horizontal line with a caption on it, at the left or in the middle. */
public class SeparatorWithText extends JComponent {
  private final JLabel caption = new JLabel();

  public SeparatorWithText() {
    setLayout(new BorderLayout());
    add(caption, BorderLayout.WEST);
    add(new JSeparator(SwingConstants.HORIZONTAL), BorderLayout.CENTER);
  }

  public String getCaption() { return caption.getText(); }

  public void setCaption(String text) { caption.setText(text); }

  /** Puts the caption above the middle of the line, else at its start. */
  public void setCaptionCentered(boolean captionCentered) {
    remove(caption);
    add(caption, captionCentered ? BorderLayout.NORTH : BorderLayout.WEST);
    caption.setHorizontalAlignment(captionCentered ? SwingConstants.CENTER : SwingConstants.LEADING);
  }

  @Override
  public void setFont(Font font) {
    super.setFont(font);
    caption.setFont(font);
  }
}
