// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.wm.ex;

import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowType;
import com.intellij.openapi.wm.impl.InternalDecorator;
import com.intellij.util.ui.StatusText;
import java.awt.event.InputEvent;
import javax.swing.Icon;

public interface ToolWindowEx extends ToolWindow {
  InternalDecorator getDecorator();

  /** The icon and the gear actions a tool window shows in its header. */
  final class ToolWindowDecoration {
    private final Icon icon;
    private final ActionGroup actionGroup;

    public ToolWindowDecoration(Icon icon, ActionGroup actionGroup) {
      this.icon = icon;
      this.actionGroup = actionGroup;
    }

    public Icon getIcon() { return icon; }

    public ActionGroup getActionGroup() { return actionGroup; }
  }

  default ToolWindowDecoration getDecoration() { return new ToolWindowDecoration(getIcon(), null); }

  default ToolWindowType getInternalType() { return getType(); }

  default StatusText getEmptyText() { return null; }

  /**
   * Does nothing in this stub, unlike the platform, which makes a docked tool window wider by the
   * given amount.
   */
  default void stretchWidth(int value) { }

  default void stretchHeight(int value) { }

  default void showContentPopup(InputEvent inputEvent) { }
}
