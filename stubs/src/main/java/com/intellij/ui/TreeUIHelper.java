// Stand-in for the host platform: only what this project calls.
package com.intellij.ui;

import javax.swing.JTree;

/** Adds the IDE's helpers to trees; the speed-search popup is not rebuilt, so a tree keeps Swing's own type-ahead. */
public class TreeUIHelper {
  private static final TreeUIHelper INSTANCE = new TreeUIHelper();

  public static TreeUIHelper getInstance() { return INSTANCE; }

  public void installTreeSpeedSearch(JTree tree) { }
}
