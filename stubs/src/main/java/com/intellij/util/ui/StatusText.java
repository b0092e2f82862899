// Stand-in for the host platform: only what this project calls.
package com.intellij.util.ui;

import java.awt.Component;

/** The text a component shows while it is empty. */
public class StatusText {
  private final Component owner;
  private String text = "";

  public StatusText(Component owner) {
    this.owner = owner;
  }

  public StatusText setText(String text) {
    this.text = text == null ? "" : text;
    if (owner != null) owner.repaint();
    return this;
  }

  public String getText() {
    return text;
  }
}
