// Stand-in for the host platform: only what this project calls.
package com.intellij.util.ui;

import com.intellij.openapi.ui.panel.ComponentPanelBuilder;
import com.intellij.openapi.ui.panel.PanelGridBuilder;

import javax.swing.JComponent;

/** Builders of form panels. */
public final class UI {
  private UI() { }

  public static final class PanelFactory {
    private PanelFactory() { }

    public static PanelGridBuilder grid() { return new PanelGridBuilder(); }

    public static ComponentPanelBuilder panel(JComponent component) { return new ComponentPanelBuilder(component); }
  }
}
