// Stand-in for the host platform: only what this project calls.
package com.intellij.ui.awt;

import java.awt.Component;
import java.awt.Point;

/** A point given relative to a component (none when there is no screen). */
public class RelativePoint {
  private final Component myComponent;
  private final Point myPoint;

  public RelativePoint(Component component, Point point) {
    myComponent = component;
    myPoint = point;
  }

  public Component getComponent() {
    return myComponent;
  }

  public Component getOriginalComponent() {
    return myComponent;
  }

  public Point getOriginalPoint() {
    return myPoint;
  }

  public Point getPoint() {
    return myPoint;
  }
}
