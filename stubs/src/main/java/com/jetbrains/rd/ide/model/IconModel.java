// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rd.ide.model;

import javax.swing.Icon;

/** An icon sent to a client: here the icon itself, with its size. */
public final class IconModel {
  private final Icon icon;

  public IconModel(Icon icon) { this.icon = icon; }

  public Icon getIcon() { return icon; }

  public int getWidth() { return icon.getIconWidth(); }

  public int getHeight() { return icon.getIconHeight(); }
}
