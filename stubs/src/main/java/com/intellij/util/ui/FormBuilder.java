// Stand-in for the host platform: only what this project calls.
package com.intellij.util.ui;

import org.jetbrains.annotations.NotNull;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

/** Lays out components one per row, a label (if any) left of its component. */
public class FormBuilder {
  private final JPanel myPanel = new JPanel(new GridBagLayout());
  private int myRow;
  private int myLeftIndent;

  public static @NotNull FormBuilder createFormBuilder() {
    return new FormBuilder();
  }

  public @NotNull FormBuilder addLabeledComponent(@NotNull String labelText, @NotNull JComponent component) {
    return addLabeledComponent(new JLabel(labelText), component, 0);
  }

  public @NotNull FormBuilder addLabeledComponent(@NotNull String labelText, @NotNull JComponent component, int topInset) {
    return addLabeledComponent(new JLabel(labelText), component, topInset);
  }

  public @NotNull FormBuilder addLabeledComponent(@NotNull JComponent label, @NotNull JComponent component, int topInset) {
    GridBagConstraints c = constraints(topInset);
    c.gridx = 0;
    c.weightx = 0;
    myPanel.add(label, c);
    // The component's cell starts right after the label with no gap between them, unlike
    // IntelliJ's builder, which puts a horizontal gap after each label.
    c = constraints(topInset);
    c.gridx = 1;
    myPanel.add(component, c);
    myRow++;
    return this;
  }

  public @NotNull FormBuilder addComponent(@NotNull JComponent component) {
    return addComponent(component, 0);
  }

  public @NotNull FormBuilder addComponent(@NotNull JComponent component, int topInset) {
    GridBagConstraints c = constraints(topInset);
    c.gridx = 0;
    c.gridwidth = 2;
    myPanel.add(component, c);
    myRow++;
    return this;
  }

  public @NotNull FormBuilder addComponentFillVertically(@NotNull JComponent component, int topInset) {
    GridBagConstraints c = constraints(topInset);
    c.gridx = 0;
    c.gridwidth = 2;
    c.weighty = 1;
    c.fill = GridBagConstraints.BOTH;
    myPanel.add(component, c);
    myRow++;
    return this;
  }

  /** Whether labels go above their components; the stand-in lays each on its own row either way. */
  public @NotNull FormBuilder setVertical(boolean vertical) {
    return this;
  }

  /** The gap between rows; the stand-in keeps each row's own top inset. */
  public @NotNull FormBuilder setVerticalGap(int verticalGap) {
    return this;
  }

  public @NotNull FormBuilder setFormLeftIndent(int formLeftIndent) {
    myLeftIndent = formLeftIndent;
    return this;
  }

  public @NotNull JPanel getPanel() {
    return myPanel;
  }

  private GridBagConstraints constraints(int topInset) {
    GridBagConstraints c = new GridBagConstraints();
    c.gridy = myRow;
    c.weightx = 1;
    c.anchor = GridBagConstraints.WEST;
    c.fill = GridBagConstraints.HORIZONTAL;
    c.insets = new Insets(topInset, myLeftIndent, 0, 0);
    return c;
  }
}
