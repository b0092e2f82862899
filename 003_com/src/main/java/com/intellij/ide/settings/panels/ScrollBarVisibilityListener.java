/*
 * Reacts to the watched component being shown or hidden by showing or hiding both separators and
 * setting the scroll pane's viewport border to the given top border or to none. Both events share
 * one update, which then lays out and repaints the owner.
 */
package com.intellij.ide.settings.panels;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.border.Border;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Follows the vertical scroll bar of a licence panel: the separators show only while it does, and the view keeps its
 * top border only then.
 */
final class ScrollBarVisibilityListener extends ComponentAdapter {
  private final JComponent owner;
  private final JComponent topSeparator;
  private final JComponent bottomSeparator;
  private final JScrollPane scrollPane;
  private final Border topBorder;
  private final JComponent view;

  ScrollBarVisibilityListener(JComponent owner, JComponent topSeparator, JComponent bottomSeparator, JScrollPane scrollPane,
                              Border topBorder, JComponent view) {
    this.owner = owner;
    this.topSeparator = topSeparator;
    this.bottomSeparator = bottomSeparator;
    this.scrollPane = scrollPane;
    this.topBorder = topBorder;
    this.view = view;
  }

  @Override
  public void componentShown(ComponentEvent e) {
    update(true);
  }

  @Override
  public void componentHidden(ComponentEvent e) {
    update(false);
  }

  /**
   * With true, both separators show and the viewport border is topBorder; with false, both hide
   * and the border is null.
   */
  private void update(boolean scrollBarShown) {
    topSeparator.setVisible(scrollBarShown);
    bottomSeparator.setVisible(scrollBarShown);
    scrollPane.setViewportBorder(scrollBarShown ? topBorder : null);
    // Showing or hiding the separators and changing the border change sizes, so the owner is laid
    // out again before it repaints.
    owner.revalidate();
    owner.repaint();
  }
}
