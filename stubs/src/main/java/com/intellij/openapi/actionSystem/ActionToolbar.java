// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.actionSystem;

import javax.swing.JComponent;

/** A toolbar of actions. */
public interface ActionToolbar {
  java.awt.Dimension DEFAULT_MINIMUM_BUTTON_SIZE = new java.awt.Dimension(22, 22);

  JComponent getComponent();

  /** Brings the presentations of the toolbar's actions up to date; the stand-in's toolbars keep theirs as set. */
  default void updateActionsAsync() { }

  /** The toolbar the component lies in, or null. */
  static ActionToolbar findToolbarBy(java.awt.Component component) {
    for (java.awt.Component c = component; c != null; c = c.getParent()) {
      if (c instanceof ActionToolbar toolbar) return toolbar;
    }
    return null;
  }
}
