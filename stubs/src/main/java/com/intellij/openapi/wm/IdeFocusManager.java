// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.wm;

import com.intellij.openapi.util.ActionCallback;
import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.Window;

/** Where the focus is, as the keyboard focus manager knows it. */
public class IdeFocusManager {
  private static final IdeFocusManager INSTANCE = new IdeFocusManager();

  public static IdeFocusManager getGlobalInstance() { return INSTANCE; }

  public Component getFocusOwner() { return KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner(); }

  public Window getLastFocusedIdeWindow() { return WindowManager.getInstance().getMostRecentFocusedWindow(); }

  /** Gives the focus back to the focused window's default component. */
  public ActionCallback requestDefaultFocus(boolean forced) {
    Window window = getLastFocusedIdeWindow();
    Component target = window == null ? null : window.getFocusTraversalPolicy() == null ? null : window.getFocusTraversalPolicy().getDefaultComponent(window);
    if (target != null) target.requestFocusInWindow();
    return ActionCallback.DONE;
  }
}
