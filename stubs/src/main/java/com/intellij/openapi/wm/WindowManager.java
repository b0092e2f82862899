// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.wm;

import java.awt.KeyboardFocusManager;
import java.awt.Window;

public class WindowManager {
  private static final WindowManager INSTANCE = new WindowManager();

  public static WindowManager getInstance() {
    return INSTANCE;
  }

  /** The component that has the focus. */
  public java.awt.Component getFocusedComponent(com.intellij.openapi.project.Project project) {
    return KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
  }

  /** The window that has the focus now, or had it last. */
  public Window getMostRecentFocusedWindow() {
    KeyboardFocusManager manager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
    Window active = manager.getActiveWindow();
    return active != null ? active : manager.getFocusedWindow();
  }
}
