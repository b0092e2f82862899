// Stand-in for the host platform: only what this project calls.
package com.jetbrains.ide.model.uiautomation;

import java.util.ArrayList;
import java.util.List;

/** A control of the remote UI model: it keeps what the builders set on it. */
public class BeControl {
  private final List<BeControl> children = new ArrayList<>();
  private int[] margin = {0, 0, 0, 0};
  private BeFontStyle fontStyle;
  private int minWidth = -1;
  private int maxWidth = -1;
  private boolean visible = true;

  public List<BeControl> getChildren() { return children; }

  public int[] getMargin() { return margin; }
  public void setMargin(int left, int top, int right, int bottom) { margin = new int[]{left, top, right, bottom}; }

  public BeFontStyle getFontStyle() { return fontStyle; }
  public void setFontStyle(BeFontStyle fontStyle) { this.fontStyle = fontStyle; }

  public int getMinWidth() { return minWidth; }
  public void setMinWidth(int minWidth) { this.minWidth = minWidth; }

  public int getMaxWidth() { return maxWidth; }
  public void setMaxWidth(int maxWidth) { this.maxWidth = maxWidth; }

  public boolean isVisible() { return visible; }
  public void setVisible(boolean visible) { this.visible = visible; }
}
