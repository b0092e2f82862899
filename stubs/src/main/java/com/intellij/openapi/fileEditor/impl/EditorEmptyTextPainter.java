// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.fileEditor.impl;

import com.intellij.ide.IdeBundle;
import com.intellij.util.ui.UIUtil;

import javax.swing.JComponent;
import java.awt.Graphics;

/** Paints hints (actions and their shortcuts) over an editor area with no file open. */
public class EditorEmptyTextPainter {
  /** The hint lines for the editor area, as advertiseActions adds them. */
  public UIUtil.TextPainter createPainter(JComponent splitters) {
    UIUtil.TextPainter painter = new UIUtil.TextPainter();
    advertiseActions(splitters, painter);
    return painter;
  }

  public void paintEmptyText(JComponent splitters, Graphics g) {
    createPainter(splitters).draw(g, splitters.getWidth(), splitters.getHeight(), heightRatio());
  }

  protected void advertiseActions(JComponent splitters, UIUtil.TextPainter painter) {
    appendSearchEverywhere(painter);
    appendDnd(painter);
  }

  protected void appendSearchEverywhere(UIUtil.TextPainter painter) {
    appendAction(painter, IdeBundle.message("empty.text.search.everywhere"), getActionShortcutText("SearchEverywhere"));
  }

  protected void appendToolWindow(UIUtil.TextPainter painter, String action, String toolWindowId, JComponent splitters) {
    appendAction(painter, action, getActionShortcutText("Activate" + toolWindowId.replace(" ", "") + "ToolWindow"));
  }

  protected void appendAction(UIUtil.TextPainter painter, String action, String shortcut) {
    painter.appendLine(shortcut == null || shortcut.isEmpty() ? action : action + " " + shortcut);
  }

  protected void appendDnd(UIUtil.TextPainter painter) {
    painter.appendLine(IdeBundle.message("empty.text.drop.files.to.open"));
  }

  /** The shortcut text of the action; empty, since no keymap is loaded here. */
  protected String getActionShortcutText(String actionId) {
    return "";
  }

  protected double heightRatio() { return 0.375; }
}
