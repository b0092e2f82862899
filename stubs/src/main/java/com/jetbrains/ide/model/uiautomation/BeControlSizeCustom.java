// Stand-in for the host platform: only what this project calls.
package com.jetbrains.ide.model.uiautomation;

/** A size given in pixels. */
public class BeControlSizeCustom extends BeControlSize {
  private final int width;
  private final int height;

  public BeControlSizeCustom(int width, int height) {
    this.width = width;
    this.height = height;
  }

  public int getWidth() { return width; }

  public int getHeight() { return height; }
}
