// Stand-in for the host platform: only what this project calls.
package com.intellij.find;

import javax.swing.JPanel;
import javax.swing.JTextArea;

/** The search field of the find popup: a panel around its text area. */
public class SearchTextArea extends JPanel {
  private final JTextArea textArea;

  public SearchTextArea(JTextArea textArea) {
    this.textArea = textArea;
    add(textArea);
  }

  public JTextArea getTextArea() { return textArea; }
}
