// Stand-in for the host platform: only what this project calls.
package com.intellij.util;

import javax.swing.JTree;
import java.awt.Component;
import java.awt.event.MouseAdapter;

/** Opens the source of what is double-clicked; a tree's listener leaves what a double click does to its subclass. */
public final class EditSourceOnDoubleClickHandler {
  private EditSourceOnDoubleClickHandler() { }

  public static class TreeMouseListener extends MouseAdapter {
    protected final JTree tree;

    public TreeMouseListener(JTree tree) { this.tree = tree; }

    public void installOn(Component component) { component.addMouseListener(this); }
  }
}
