// Stand-in for the host platform: only what this project calls.
package com.intellij.ui;

import java.awt.Color;

public final class GuiUtils {
  private GuiUtils() {}

  /** Six hex digits of red, green and blue, without '#'. */
  public static String colorToHex(Color color) {
    return ColorUtil.toHex(color);
  }
}
