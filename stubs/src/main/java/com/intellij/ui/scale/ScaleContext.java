// Stand-in for the host platform: only what this project calls.
package com.intellij.ui.scale;

import java.awt.Component;

/** The scale a component is painted at; the stand-in paints at scale 1. */
public final class ScaleContext {
  private final Component component;

  private ScaleContext(Component component) {
    this.component = component;
  }

  /** The scale of no component in particular. */
  public static ScaleContext create() {
    return new ScaleContext(null);
  }

  public static ScaleContext create(Component component) {
    return new ScaleContext(component);
  }

  public double getScale() {
    return 1.0;
  }
}
