// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.ui.popup;

import com.intellij.openapi.Disposable;
import com.intellij.ui.awt.RelativePoint;
import com.intellij.util.ui.PositionTracker;
import java.awt.Dimension;
import java.awt.Rectangle;
import javax.swing.JComponent;
import javax.swing.JLayeredPane;

/** A balloon with a message, shown beside a point. */
public interface Balloon extends LightweightWindow, Disposable {
  enum Position { below, above, atLeft, atRight }

  void show(RelativePoint target, Position preferredPosition);

  void hide();

  default void show(PositionTracker<Balloon> tracker, Position preferredPosition) {
    show(tracker == null ? null : tracker.recalculateLocation(this), preferredPosition);
  }

  default void show(JLayeredPane pane) { show(new RelativePoint(pane, new java.awt.Point(0, 0)), Position.above); }

  default void showInCenterOf(JComponent component) {
    show(new RelativePoint(component, new java.awt.Point(component.getWidth() / 2, component.getHeight() / 2)), Position.above);
  }

  default Dimension getPreferredSize() { return new Dimension(); }

  default void setBounds(Rectangle bounds) { }

  default void addListener(JBPopupListener listener) { }

  default void hide(boolean ok) { hide(); }

  default void setAnimationEnabled(boolean enabled) { }

  default boolean wasFadedIn() { return false; }

  default boolean wasFadedOut() { return false; }

  /**
   * Always false in this stub, even after dispose, unlike the platform balloon, which reports true
   * once it is disposed.
   */
  default boolean isDisposed() { return false; }

  default void setTitle(String title) { }

  default void revalidate() { }

  default void revalidate(PositionTracker<Balloon> tracker) { }

  @Override
  default void dispose() { hide(); }
}
