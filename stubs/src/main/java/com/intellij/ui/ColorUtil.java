// Stand-in for the host platform: only what this project calls.
package com.intellij.ui;

import java.awt.Color;

public final class ColorUtil {
  private ColorUtil() {}

  /** Six hex digits of red, green and blue, without '#'. */
  public static String toHex(Color c) { return String.format("%02x%02x%02x", c.getRed(), c.getGreen(), c.getBlue()); }
}
