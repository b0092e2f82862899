// Stand-in for the host platform: only what this project calls.
package com.jetbrains.ide.model.uiautomation;

/** A link: its text and what clicking it runs. */
public class BeLink extends BeControl {
  private final String text;
  private final Runnable action;

  public BeLink(String text, Runnable action) { this.text = text; this.action = action; }

  public String getText() { return text; }

  public void click() { action.run(); }
}
