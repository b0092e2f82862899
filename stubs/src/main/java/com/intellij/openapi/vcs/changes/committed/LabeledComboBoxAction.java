// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.vcs.changes.committed;

import com.intellij.openapi.actionSystem.ex.ComboBoxAction;

/** A combo box with a label before it. */
public abstract class LabeledComboBoxAction extends ComboBoxAction {
  private final String label;

  protected LabeledComboBoxAction(String label) { this.label = label; }

  public String getLabel() { return label; }
}
