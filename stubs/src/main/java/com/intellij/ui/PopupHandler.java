// Stand-in for the host platform: only what this project calls.
package com.intellij.ui;

import javax.swing.JComponent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

/** Shows a context menu on a component when the platform's popup trigger comes. */
public abstract class PopupHandler extends MouseAdapter {
  public abstract void invokePopup(java.awt.Component comp, int x, int y);

  @Override public void mousePressed(MouseEvent e) { if (e.isPopupTrigger()) invokePopup(e.getComponent(), e.getX(), e.getY()); }

  @Override public void mouseReleased(MouseEvent e) { if (e.isPopupTrigger()) invokePopup(e.getComponent(), e.getX(), e.getY()); }

  /** Shows the registered action group [groupId] as the component's context menu at [place]; menus are not rebuilt here. */
  public static MouseListener installPopupMenu(JComponent component, String groupId, String place) {
    PopupHandler handler = new PopupHandler() {
      @Override public void invokePopup(java.awt.Component comp, int x, int y) { }
    };
    component.addMouseListener(handler);
    return handler;
  }
}
