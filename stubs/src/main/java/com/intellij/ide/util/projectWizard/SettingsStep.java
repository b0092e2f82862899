// Stand-in for the host platform: only what this project calls.
package com.intellij.ide.util.projectWizard;

import javax.swing.JComponent;

/** The settings page of the wizard that module builders add their fields to. */
public interface SettingsStep {
  WizardContext getContext();

  void addSettingsField(String label, JComponent field);
}
