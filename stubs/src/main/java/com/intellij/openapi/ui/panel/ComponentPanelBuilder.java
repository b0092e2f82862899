// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.ui.panel;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import java.awt.BorderLayout;

/** Builds the panel of a component with its label; also makes comment labels. */
public final class ComponentPanelBuilder implements PanelBuilder {
  private final JComponent myComponent;
  private String myLabelText;

  public ComponentPanelBuilder(JComponent component) {
    myComponent = component;
  }

  /** A comment under a component: its text (HTML allowed). */
  public static JLabel createCommentComponent(String commentText, boolean isCommentBelow) {
    return new JLabel(commentText);
  }

  public ComponentPanelBuilder withLabel(String labelText) {
    myLabelText = labelText;
    return this;
  }

  @Override
  public JPanel createPanel() {
    JPanel panel = new JPanel(new BorderLayout());
    if (myLabelText != null) panel.add(new JLabel(myLabelText), BorderLayout.WEST);
    panel.add(myComponent, BorderLayout.CENTER);
    return panel;
  }
}
