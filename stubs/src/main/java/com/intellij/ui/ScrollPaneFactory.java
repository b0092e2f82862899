// Stand-in for the host platform: only what this project calls.
package com.intellij.ui;

import java.awt.Component;
import javax.swing.BorderFactory;
import javax.swing.JScrollPane;

/** Makes the scroll panes of the IDE's forms. */
public final class ScrollPaneFactory {
  private ScrollPaneFactory() { }

  public static JScrollPane createScrollPane(Component view) {
    return new JScrollPane(view);
  }

  /** A scroll pane around the view; without a border when asked. */
  public static JScrollPane createScrollPane(Component view, boolean withoutBorder) {
    JScrollPane pane = new JScrollPane(view);
    if (withoutBorder) pane.setBorder(BorderFactory.createEmptyBorder());
    return pane;
  }
}
