// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.wm;

import java.awt.KeyboardFocusManager;
import java.awt.Window;

public class WindowManager {
  private static final WindowManager INSTANCE = new WindowManager();

  public static WindowManager getInstance() {
    return INSTANCE;
  }

  /** The window that has the focus now, or had it last. */
  public Window getMostRecentFocusedWindow() {
    KeyboardFocusManager manager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
    Window active = manager.getActiveWindow();
    return active != null ? active : manager.getFocusedWindow();
  }
}
