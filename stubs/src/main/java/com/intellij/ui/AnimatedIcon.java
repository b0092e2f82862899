// Stand-in for the host platform: only what this project calls.
package com.intellij.ui;

import javax.swing.Icon;
import java.awt.Component;
import java.awt.Graphics;

/** An icon that shows progress; the stand-in draws a still ring. */
public class AnimatedIcon implements Icon {
  public static final class Default extends AnimatedIcon {
    public static final Default INSTANCE = new Default();
  }

  @Override
  public void paintIcon(Component c, Graphics g, int x, int y) {
    g.drawOval(x + 2, y + 2, getIconWidth() - 4, getIconHeight() - 4);
  }

  @Override
  public int getIconWidth() {
    return 16;
  }

  @Override
  public int getIconHeight() {
    return 16;
  }
}
