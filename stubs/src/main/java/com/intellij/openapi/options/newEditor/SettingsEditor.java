// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.options.newEditor;

import com.intellij.openapi.options.Configurable;

import javax.swing.JPanel;

/** The settings dialog's body: the pages tree and the selected page (the dialog itself is not rebuilt). */
public class SettingsEditor extends JPanel {
  private Configurable selected;

  public void select(Configurable configurable) { selected = configurable; }

  public Configurable getSelected() { return selected; }
}
