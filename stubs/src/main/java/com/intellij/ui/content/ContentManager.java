// Stand-in for the host platform: only what this project calls.
package com.intellij.ui.content;

import javax.swing.JComponent;

/** The contents (tabs) of a tool window. */
public interface ContentManager {
  default JComponent getComponent() { return null; }

  default void addContentManagerListener(ContentManagerListener listener) { }

  default Content getSelectedContent() { return null; }
}
