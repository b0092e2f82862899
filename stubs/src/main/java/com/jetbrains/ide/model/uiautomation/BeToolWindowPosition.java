// Stand-in for the host platform: only what this project calls.
package com.jetbrains.ide.model.uiautomation;

/** The side of the frame a client shows a tool window at. */
public enum BeToolWindowPosition {
  Left, Right, Bottom, Top
}
