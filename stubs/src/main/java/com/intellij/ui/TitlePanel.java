// Stand-in for the host platform: only what this project calls.
package com.intellij.ui;

import javax.swing.Icon;

/** A popup's title bar with a text and the icons it shows when active and inactive. */
public class TitlePanel extends CaptionPanel {
  private final Icon regular;
  private final Icon inactive;
  private String text;

  public TitlePanel(Icon regular, Icon inactive) {
    this.regular = regular;
    this.inactive = inactive;
  }

  public void setText(String text) { this.text = text; }

  public String getText() { return text; }
}
