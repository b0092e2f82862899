// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.ui;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import java.awt.BorderLayout;

/** A component with a label before it. */
public class LabeledComponent<Comp extends JComponent> extends JPanel {
  private final JLabel myLabel = new JLabel();
  private Comp myComponent;

  public LabeledComponent() {
    super(new BorderLayout());
    add(myLabel, BorderLayout.WEST);
  }

  public static <Comp extends JComponent> LabeledComponent<Comp> create(Comp component, String text) {
    LabeledComponent<Comp> labeled = new LabeledComponent<>();
    labeled.setComponent(component);
    labeled.setText(text);
    return labeled;
  }

  public void setComponent(Comp component) {
    if (myComponent != null) remove(myComponent);
    myComponent = component;
    if (component != null) add(component, BorderLayout.CENTER);
  }

  public Comp getComponent() { return myComponent; }

  /**
   * Sets the text as given, unlike the platform's version, which reads a mnemonic marker from it.
   */
  public void setText(String text) { myLabel.setText(text); }

  public String getText() { return myLabel.getText(); }

  public JLabel getLabel() { return myLabel; }
}
