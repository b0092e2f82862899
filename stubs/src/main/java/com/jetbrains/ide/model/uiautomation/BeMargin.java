// Stand-in for the host platform: only what this project calls.
package com.jetbrains.ide.model.uiautomation;

/** The margins around a control of the remote UI model. */
public final class BeMargin {
  private final int left;
  private final int top;
  private final int right;
  private final int bottom;

  public BeMargin(int left, int top, int right, int bottom) {
    this.left = left;
    this.top = top;
    this.right = right;
    this.bottom = bottom;
  }

  public int getLeft() { return left; }
  public int getTop() { return top; }
  public int getRight() { return right; }
  public int getBottom() { return bottom; }
}
