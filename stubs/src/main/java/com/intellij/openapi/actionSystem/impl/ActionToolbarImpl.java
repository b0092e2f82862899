// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.actionSystem.impl;

import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.actionSystem.ActionToolbar;

import javax.swing.JComponent;
import javax.swing.JPanel;

/** A toolbar of a group's actions: the toolbar UI is not rebuilt, so it is a panel that keeps its place and group. */
public class ActionToolbarImpl extends JPanel implements ActionToolbar {
  private final String myPlace;
  private final ActionGroup myActionGroup;
  private final boolean myHorizontal;

  public ActionToolbarImpl(String place, ActionGroup actionGroup, boolean horizontal) {
    myPlace = place;
    myActionGroup = actionGroup;
    myHorizontal = horizontal;
  }

  public String getPlace() {
    return myPlace;
  }

  public ActionGroup getActionGroup() {
    return myActionGroup;
  }

  public boolean isHorizontal() {
    return myHorizontal;
  }

  @Override
  public JComponent getComponent() {
    return this;
  }
}
