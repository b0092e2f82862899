// Stand-in for the host platform: only what this project calls.
package com.intellij.ide.util.projectWizard;

import javax.swing.JComponent;

/** A page of the new-module wizard. */
public abstract class ModuleWizardStep {
  public abstract JComponent getComponent();

  /** Writes the page's values into the builder. */
  public abstract void updateDataModel();
}
