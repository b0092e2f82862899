// Stand-in for the host platform: only what this project calls.
package com.intellij.ui;

import java.awt.Color;

/** Shades of gray by their level (x00 is black). */
public final class Gray extends Color {
  public static final Gray x00 = new Gray(0x00);

  private Gray(int level) {
    super(level, level, level);
  }

  public Color withAlpha(int alpha) {
    return new Color(getRed(), getGreen(), getBlue(), alpha);
  }
}
