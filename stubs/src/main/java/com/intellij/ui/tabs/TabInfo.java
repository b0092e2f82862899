// Stand-in for the host platform: only what this project calls.
package com.intellij.ui.tabs;

import com.intellij.openapi.actionSystem.ActionGroup;

import javax.swing.JComponent;

/** A tab: its component, title and the actions on its label. */
public final class TabInfo {
  private final JComponent component;
  private String text;
  private ActionGroup tabLabelActions;
  private String tabLabelActionsPlace;

  public TabInfo(JComponent component) { this.component = component; }

  public JComponent getComponent() { return component; }

  public String getText() { return text; }

  public TabInfo setText(String text) {
    this.text = text;
    return this;
  }

  public TabInfo setTabLabelActions(ActionGroup actions, String place) {
    tabLabelActions = actions;
    tabLabelActionsPlace = place;
    return this;
  }

  public ActionGroup getTabLabelActions() { return tabLabelActions; }
}
