// Stand-in for the host platform: only what this project calls.
package com.intellij.ide.dnd;

import java.awt.Point;

/** A drag over a target or a drop on it: what is carried, where, and what the drag does. */
public interface DnDEvent {
  Object getAttachedObject();

  Point getPoint();

  DnDAction getAction();

  /** Tells the drag whether the target takes it here. */
  void setDropPossible(boolean possible);
}
