// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.actionSystem;

/** An action that does nothing. */
public class EmptyAction extends AnAction {
  public EmptyAction() { }

  @Override public void actionPerformed(AnActionEvent e) { }
}
