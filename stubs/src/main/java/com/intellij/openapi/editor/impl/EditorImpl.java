// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.editor.impl;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.LogicalPosition;
import java.awt.Point;

/** The host's editor. */
public abstract class EditorImpl implements Editor {
  /** The line and column at a point of the editor: one line height per line, one space's width per column. */
  public LogicalPosition xyToLogicalPosition(Point p) {
    javax.swing.JComponent c = getContentComponent();
    int charWidth = Math.max(1, c.getFontMetrics(c.getFont()).charWidth(' '));
    return new LogicalPosition(Math.max(0, p.y / Math.max(1, getLineHeight())), Math.max(0, p.x / charWidth));
  }
}
