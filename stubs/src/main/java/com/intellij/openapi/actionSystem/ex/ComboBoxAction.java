// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.actionSystem.ex;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.DefaultActionGroup;

import javax.swing.JComponent;

/** A toolbar combo box whose popup lists the actions of a group; with no toolbar, performing it does nothing. */
public abstract class ComboBoxAction extends AnAction {
  protected ComboBoxAction() { }

  protected abstract DefaultActionGroup createPopupActionGroup(JComponent button, DataContext context);

  @Override
  public void actionPerformed(AnActionEvent e) { }
}
