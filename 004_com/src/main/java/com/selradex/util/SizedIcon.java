package com.selradex.util;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/** An icon shown in a box of the given size, the delegate painted in its middle. */
public final class SizedIcon implements Icon {
  private final Icon myDelegate;
  private final int myWidth;
  private final int myHeight;

  public SizedIcon(Icon delegate, int width, int height) {
    myDelegate = delegate;
    myWidth = width;
    myHeight = height;
  }

  @Override
  public void paintIcon(Component c, Graphics g, int x, int y) {
    myDelegate.paintIcon(c, g, x + (myWidth - myDelegate.getIconWidth()) / 2, y + (myHeight - myDelegate.getIconHeight()) / 2);
  }

  @Override
  public int getIconWidth() {
    return myWidth;
  }

  @Override
  public int getIconHeight() {
    return myHeight;
  }
}
