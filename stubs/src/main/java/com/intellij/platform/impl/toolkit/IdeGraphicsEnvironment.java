// Stand-in for the host platform: only what this project calls.
package com.intellij.platform.impl.toolkit;

import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;

/** The screens of the IDE. */
public class IdeGraphicsEnvironment {
  private static final IdeGraphicsEnvironment INSTANCE = new IdeGraphicsEnvironment();

  public static IdeGraphicsEnvironment getInstance() { return INSTANCE; }

  /** The configuration of the screen that holds most of [bounds]; null with no screen. */
  public GraphicsConfiguration findGraphicsConfigurationFor(Rectangle bounds) {
    if (GraphicsEnvironment.isHeadless()) return null;
    GraphicsConfiguration best = null;
    long bestArea = -1;
    for (var device : GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices()) {
      GraphicsConfiguration gc = device.getDefaultConfiguration();
      Rectangle common = gc.getBounds().intersection(bounds);
      long area = common.isEmpty() ? 0 : (long)common.width * common.height;
      if (area > bestArea) { best = gc; bestArea = area; }
    }
    return best;
  }
}
