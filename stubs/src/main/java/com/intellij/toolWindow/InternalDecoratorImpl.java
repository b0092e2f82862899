// Stand-in for the host platform: only what this project calls.
package com.intellij.toolWindow;

import com.intellij.openapi.wm.impl.InternalDecorator;

import javax.swing.JComponent;

/** The frame around a tool window's contents, with an optional component above them. */
public class InternalDecoratorImpl extends InternalDecorator {
  private JComponent headerComponent;

  public JComponent getHeaderComponent() { return headerComponent; }

  public void setHeaderComponent(JComponent headerComponent) { this.headerComponent = headerComponent; }
}
