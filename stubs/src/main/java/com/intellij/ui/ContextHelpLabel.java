// Stand-in for the host platform: only what this project calls.
package com.intellij.ui;

import javax.swing.JLabel;

/** A help mark whose tooltip holds a description and a link; the link runs the given action. */
public class ContextHelpLabel extends JLabel {
  private final String description;
  private final String linkText;
  private final Runnable linkAction;

  protected ContextHelpLabel(String title, String description, String linkText, Runnable linkAction) {
    super("?");
    this.description = description;
    this.linkText = linkText;
    this.linkAction = linkAction;
    setToolTipText(title == null ? description : title + ": " + description);
  }

  public static ContextHelpLabel createWithLink(String title, String description, String linkText, Runnable linkAction) {
    return new ContextHelpLabel(title, description, linkText, linkAction);
  }

  public String getDescription() { return description; }

  public String getLinkText() { return linkText; }

  /** Follows the link. */
  public void followLink() { linkAction.run(); }
}
