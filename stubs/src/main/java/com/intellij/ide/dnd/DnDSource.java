// Stand-in for the host platform: only what this project calls.
package com.intellij.ide.dnd;

import java.awt.Point;

/** A component things can be dragged from. */
public interface DnDSource {
  boolean canStartDragging(DnDAction action, Point dragOrigin);

  DnDDragStartBean startDragging(DnDAction action, Point dragOrigin);
}
