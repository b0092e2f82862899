// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.ui.panel;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import java.util.ArrayList;
import java.util.List;

/** Builds a panel of rows, one per added builder, in order. */
public final class PanelGridBuilder implements PanelBuilder {
  private final List<PanelBuilder> myRows = new ArrayList<>();

  public PanelGridBuilder add(PanelBuilder row) {
    myRows.add(row);
    return this;
  }

  /** Lets the rows grow with the panel; the stand-in's rows always do. */
  public PanelGridBuilder resize() {
    return this;
  }

  @Override
  public JPanel createPanel() {
    JPanel panel = new JPanel();
    panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
    for (PanelBuilder row : myRows) panel.add(row.createPanel());
    return panel;
  }
}
