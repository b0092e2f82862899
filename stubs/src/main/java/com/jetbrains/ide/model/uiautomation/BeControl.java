// Stand-in for the host platform: only what this project calls.
package com.jetbrains.ide.model.uiautomation;

import com.jetbrains.rd.util.reactive.OptProperty;
import com.jetbrains.rd.util.reactive.Property;
import java.util.ArrayList;
import java.util.List;

/** A control of the remote UI model: it keeps what the builders set on it. */
public class BeControl {
  private final List<BeControl> children = new ArrayList<>();
  private int[] margin = {0, 0, 0, 0};
  private BeFontStyle fontStyle;
  private int minWidth = -1;
  private int maxWidth = -1;
  private int minHeight = -1;
  private int maxHeight = -1;
  private int preferredWidth = -1;
  private int preferredHeight = -1;
  private BeAbstractBorder border;
  private final Property<ControlVisibility> visibility = new Property<>(ControlVisibility.Visible);
  private final Property<Boolean> enabled = new Property<>(true);
  private final Property<Boolean> focusable = new Property<>(false);
  private final Property<String> tooltip = new Property<>(null);
  private final Property<String> controlId = new Property<>("");
  private final OptProperty<Object> dataId = new OptProperty<>();

  public List<BeControl> getChildren() { return children; }

  public int[] getMargin() { return margin; }
  public void setMargin(int left, int top, int right, int bottom) { margin = new int[]{left, top, right, bottom}; }

  public BeFontStyle getFontStyle() { return fontStyle; }
  public void setFontStyle(BeFontStyle fontStyle) { this.fontStyle = fontStyle; }

  public int getMinWidth() { return minWidth; }
  public void setMinWidth(int minWidth) { this.minWidth = minWidth; }

  public int getMaxWidth() { return maxWidth; }
  public void setMaxWidth(int maxWidth) { this.maxWidth = maxWidth; }

  public boolean isVisible() { return visibility.getValue() == ControlVisibility.Visible; }
  public void setVisible(boolean visible) { visibility.set(visible ? ControlVisibility.Visible : ControlVisibility.Hidden); }

  public int getMinHeight() { return minHeight; }
  public void setMinHeight(int minHeight) { this.minHeight = minHeight; }

  public int getMaxHeight() { return maxHeight; }
  public void setMaxHeight(int maxHeight) { this.maxHeight = maxHeight; }

  public int getPreferredWidth() { return preferredWidth; }
  public int getPreferredHeight() { return preferredHeight; }
  public void setPreferredSize(int width, int height) { preferredWidth = width; preferredHeight = height; }

  public BeAbstractBorder getBorder() { return border; }
  public void setBorder(BeAbstractBorder border) { this.border = border; }

  public Property<ControlVisibility> getVisible() { return visibility; }
  public Property<Boolean> getEnabled() { return enabled; }
  public Property<Boolean> getFocusable() { return focusable; }
  public Property<String> getTooltip() { return tooltip; }
  public Property<String> getControlId() { return controlId; }
  public OptProperty<Object> getDataId() { return dataId; }
}
