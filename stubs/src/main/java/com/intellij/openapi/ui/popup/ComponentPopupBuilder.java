// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.ui.popup;

import com.intellij.ui.awt.RelativePoint;

import javax.swing.JComponent;
import java.awt.Dimension;

/** Builds a popup showing a component; without a screen, the popup only marks itself visible. */
public class ComponentPopupBuilder {
  private final JComponent myContent;

  public ComponentPopupBuilder(JComponent content, JComponent preferredFocusedComponent) {
    myContent = content;
  }

  public ComponentPopupBuilder setResizable(boolean resizable) { return this; }

  public ComponentPopupBuilder setModalContext(boolean modal) { return this; }

  public ComponentPopupBuilder setCancelOnClickOutside(boolean cancel) { return this; }

  public ComponentPopupBuilder setRequestFocus(boolean requestFocus) { return this; }

  public ComponentPopupBuilder setMinSize(Dimension minSize) { return this; }

  public ComponentPopup createPopup() { return new ComponentPopup(myContent); }

  /** A popup of a component. */
  public static final class ComponentPopup implements JBPopup {
    private final JComponent myContent;
    private boolean myVisible;

    ComponentPopup(JComponent content) { myContent = content; }

    public JComponent getContent() { return myContent; }

    @Override
    public void show(RelativePoint point) { myVisible = true; }

    public void showInFocusCenter() { myVisible = true; }

    @Override
    public boolean isVisible() { return myVisible; }

    @Override
    public void cancel() { myVisible = false; }
  }
}
