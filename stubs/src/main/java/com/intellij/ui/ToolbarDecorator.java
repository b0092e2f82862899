// Stand-in for the host platform: only what this project calls.
package com.intellij.ui;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import java.awt.BorderLayout;

/** Puts a list in a panel with add and remove buttons; there is no toolbar to draw here, so the buttons are kept. */
public final class ToolbarDecorator {
  private final JComponent myComponent;
  private Runnable myAddAction;
  private Runnable myRemoveAction;

  private ToolbarDecorator(JComponent component) {
    myComponent = component;
  }

  public static ToolbarDecorator createDecorator(JList<?> list) {
    return new ToolbarDecorator(list);
  }

  public ToolbarDecorator setAddAction(AnActionButtonRunnable action) {
    myAddAction = () -> action.run(null);
    return this;
  }

  /** There are no up and down buttons to leave out here. */
  public ToolbarDecorator disableUpDownActions() {
    return this;
  }

  public ToolbarDecorator setRemoveAction(AnActionButtonRunnable action) {
    myRemoveAction = () -> action.run(null);
    return this;
  }

  /** Runs the add button's action, as a click on it does. */
  public void add() { if (myAddAction != null) myAddAction.run(); }

  /** Runs the remove button's action, as a click on it does. */
  public void remove() { if (myRemoveAction != null) myRemoveAction.run(); }

  public JPanel createPanel() {
    JPanel panel = new JPanel(new BorderLayout());
    panel.add(new JScrollPane(myComponent), BorderLayout.CENTER);
    return panel;
  }
}
