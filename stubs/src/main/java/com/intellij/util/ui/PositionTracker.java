// Stand-in for the host platform: only what this project calls.
package com.intellij.util.ui;

import com.intellij.ui.awt.RelativePoint;
import java.awt.Component;

/** Tells where a client (a balloon) is to be shown against a component. */
public abstract class PositionTracker<T> {
  private final Component component;

  protected PositionTracker(Component component) { this.component = component; }

  public final Component getComponent() { return component; }

  public abstract RelativePoint recalculateLocation(T client);

  /** A fixed point. */
  public static class Static<T> extends PositionTracker<T> {
    private final RelativePoint point;

    public Static(RelativePoint point) {
      super(point == null ? null : point.getComponent());
      this.point = point;
    }

    @Override public RelativePoint recalculateLocation(T client) { return point; }
  }
}
