package com.intellij.ide.settings.panels;

import com.intellij.ide.diagnostics.Formatter;

/** Binds a licence to the buttons and texts of the licence dialog panel, as its formatter says. */
public class PanelController {
  private final Formatter formatter;

  public PanelController(Formatter formatter, long key) {
    this.formatter = formatter;
  }
}
