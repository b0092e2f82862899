// Stand-in for the host platform: only what this project calls.
package com.intellij.ui.content;

/** Told when the contents of a content manager change. */
public interface ContentManagerListener {
  default void contentAdded(Content content) { }

  default void contentRemoved(Content content) { }

  default void selectionChanged(Content content) { }
}
