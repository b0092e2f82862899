// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.actionSystem;

import javax.swing.Icon;

/** An action that is on or off; performing it flips the state. */
public abstract class ToggleAction extends AnAction {
  public ToggleAction() { }

  public ToggleAction(String text) { super(text); }

  public ToggleAction(String text, String description, Icon icon) { super(text, description, icon); }

  public abstract boolean isSelected(AnActionEvent e);

  public abstract void setSelected(AnActionEvent e, boolean state);

  @Override
  public void actionPerformed(AnActionEvent e) { setSelected(e, !isSelected(e)); }
}
