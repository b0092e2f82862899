// Stand-in for the host platform: only what this project calls.
package com.jetbrains.ide.model.uiautomation;

/** Whether a client shows a tool window. */
public enum BeToolWindowState {
  Hidden, Visible, Active
}
