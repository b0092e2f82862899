// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.editor;

/** An editor's scrolling; there is no view here, so scrolling changes nothing. */
public interface ScrollingModel {
  default void scrollToCaret(ScrollType scrollType) { }

  default void scrollTo(LogicalPosition pos, ScrollType scrollType) { }

  default int getVerticalScrollOffset() { return 0; }

  default void scrollVertically(int scrollOffset) { }
}
