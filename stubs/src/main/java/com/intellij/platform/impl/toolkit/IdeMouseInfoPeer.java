// Stand-in for the host platform: only what this project calls.
package com.intellij.platform.impl.toolkit;

import java.awt.Component;
import java.awt.event.MouseEvent;
import javax.swing.SwingUtilities;

/** Knows the component under the mouse from the mouse events forwarded to the IDE's windows. */
public final class IdeMouseInfoPeer {
  private static volatile Component underCursor;

  private IdeMouseInfoPeer() { }

  public static void processMouseEvent(MouseEvent event, Component target) {
    underCursor = event.getID() == MouseEvent.MOUSE_EXITED ? null
                  : SwingUtilities.getDeepestComponentAt(target, event.getX(), event.getY());
  }

  public static Component getComponentUnderCursor() { return underCursor; }
}
