// Stand-in for the host platform: only what this project calls.
package com.intellij.ide.impl;

import com.intellij.openapi.wm.ToolWindow;
import com.intellij.ui.content.Content;
import com.intellij.ui.content.ContentManager;
import com.intellij.ui.content.ContentManagerListener;

/** Makes a tool window unavailable once its content manager has nothing selected left. */
public final class ContentManagerWatcher {
  private ContentManagerWatcher() { }

  public static void watchContentManager(ToolWindow toolWindow, ContentManager contentManager) {
    contentManager.addContentManagerListener(new ContentManagerListener() {
      @Override public void contentRemoved(Content content) {
        if (contentManager.getSelectedContent() == null) toolWindow.setAvailable(false);
      }
    });
  }
}
