// Stand-in for the host platform: only what this project calls.
package com.intellij.find.impl;

import javax.swing.JPanel;

/** The find-in-files popup; its UI is not rebuilt. */
public class FindPopupPanel extends JPanel {
  /** Whether the popup finds or replaces. */
  public static class Helper {
    private boolean replaceState;

    public boolean isReplaceState() { return replaceState; }

    public void setReplaceState(boolean replaceState) { this.replaceState = replaceState; }
  }

  private final Helper helper;

  public FindPopupPanel(Helper helper) { this.helper = helper; }

  public Helper getHelper() { return helper; }
}
