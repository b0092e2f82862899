package com.selradex.configuration;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;
import com.intellij.util.ui.AsyncProcessIcon;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

import org.jetbrains.annotations.NotNull;

/** Small pieces shared by the Go settings pages. */
public final class GoUIUtil {
  private GoUIUtil() { }

  /** A settings form on the left with its preview on the right, the border between them movable. */
  public static @NotNull JPanel wrapWithPreviewPanel(@NotNull JPanel settingsPanel, @NotNull JPanel previewPanel) {
    JPanel panel = new JPanel(new BorderLayout());
    panel.add(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(settingsPanel), previewPanel), BorderLayout.CENTER);
    return panel;
  }

  /**
   * A busy icon that lives as long as {@code parent}; each time it repaints, {@code repaint} runs too, so a component
   * that only paints a copy of it (a list renderer) shows it anew.
   */
  public static @NotNull AsyncProcessIcon createProcessIcon(@NotNull String name, @NotNull Disposable parent, @NotNull Runnable repaint) {
    AsyncProcessIcon icon = new AsyncProcessIcon(name) {
      @Override
      public void repaint() {
        super.repaint();
        repaint.run();
      }
    };
    Disposer.register(parent, icon);
    return icon;
  }
}
