// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.actionSystem.impl;

import com.intellij.openapi.actionSystem.AnAction;

import javax.swing.JMenuItem;

/** A menu item of an action; the menu UI is not rebuilt. */
public class ActionMenuItem extends JMenuItem {
  private final AnAction action;

  public ActionMenuItem(AnAction action) {
    super(action.getTemplateText());
    this.action = action;
  }

  public AnAction getAnAction() { return action; }
}
