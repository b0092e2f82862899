// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.actionSystem.ex;

import com.intellij.openapi.actionSystem.ToggleAction;

import javax.swing.Icon;

/** A toggle action shown as a check box in a toolbar. */
public abstract class CheckboxAction extends ToggleAction {
  protected CheckboxAction() { }

  protected CheckboxAction(String text) { super(text); }

  protected CheckboxAction(String text, String description, Icon icon) { super(text, description, icon); }
}
