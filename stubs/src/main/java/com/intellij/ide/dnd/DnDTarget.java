// Stand-in for the host platform: only what this project calls.
package com.intellij.ide.dnd;

/** A component things can be dropped on. */
public interface DnDTarget {
  /** Whether the drag may be dropped where it is now. */
  boolean update(DnDEvent event);

  void drop(DnDEvent event);
}
