/*
 * Fills an empty editor area with hints. It first names the Project tool window, then lists go-to
 * type, go-to file, recent files and scheme switching, each with its current shortcut, and ends
 * with the Search Everywhere and drag-and-drop hints.
 */
package com.selradex.goland;

import com.selradex.goland.i18n.GoLandBundle;
import com.intellij.ide.IdeBundle;
import com.intellij.openapi.fileEditor.impl.EditorEmptyTextPainter;
import com.intellij.util.ui.UIUtil;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

public final class GoEditorEmptyTextPainter extends EditorEmptyTextPainter {
  @Override
  protected void advertiseActions(@NotNull JComponent splitters, @NotNull UIUtil.TextPainter painter) {
    // The hint lines are painted in the same order as these calls.
    appendToolWindow(painter, IdeBundle.message("empty.text.project.view"), "Project", splitters);
    appendAction(painter, GoLandBundle.message("empty.text.go.to.type"), getActionShortcutText("GotoClass"));
    appendAction(painter, IdeBundle.message("empty.text.go.to.file"), getActionShortcutText("GotoFile"));
    appendAction(painter, IdeBundle.message("empty.text.recent.files"), getActionShortcutText("RecentFiles"));
    appendAction(painter, GoLandBundle.message("empty.text.switch.view.or.keymap"), getActionShortcutText("QuickChangeScheme"));
    appendSearchEverywhere(painter);
    appendDnd(painter);
  }

  @Override
  protected double heightRatio() {
    // Ratio handed to the base painter for where the hint block is placed vertically.
    return 0.3;
  }
}
