// Stand-in for the host platform: only what this project calls.
package com.intellij.ui;

import java.awt.Component;
import java.awt.event.MouseEvent;

/** Listens for clicks on a component. */
public abstract class ClickListener {
  /** A click made by the program rather than by the mouse. */
  public static class SyntheticClickEvent extends MouseEvent {
    public SyntheticClickEvent(Component source, long when, int modifiers, int x, int y, int clickCount, boolean popupTrigger, int button) {
      super(source, MOUSE_CLICKED, when, modifiers, x, y, clickCount, popupTrigger, button);
    }
  }

  public abstract boolean onClick(MouseEvent event, int clickCount);
}
