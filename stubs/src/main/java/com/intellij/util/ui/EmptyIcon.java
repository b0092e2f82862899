// Stand-in for the host platform: only what this project calls.
package com.intellij.util.ui;

import javax.swing.Icon;
import java.awt.Component;
import java.awt.Graphics;

/** An icon of a size that draws nothing. */
public final class EmptyIcon implements Icon {
  public static final Icon ICON_16 = new EmptyIcon(16, 16);

  private final int myWidth;
  private final int myHeight;

  private EmptyIcon(int width, int height) {
    myWidth = width;
    myHeight = height;
  }

  public static EmptyIcon create(int size) { return new EmptyIcon(size, size); }

  @Override public void paintIcon(Component c, Graphics g, int x, int y) { }

  @Override public int getIconWidth() { return myWidth; }

  @Override public int getIconHeight() { return myHeight; }
}
