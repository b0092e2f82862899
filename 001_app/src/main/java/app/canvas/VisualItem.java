package app.canvas;

import java.awt.Color;

/**
 * Something the canvas paints: its colour, whether it is shown, and its parts (labels).
 */
public interface VisualItem {
  Color getColor();

  void setColor(Color color);

  boolean isVisible();

  void setVisible(boolean visible);

  /** The state an animation of the item starts from: whether it is shown. */
  default boolean getState() {
    return isVisible();
  }

  int partCount();

  /** A cursor on the item's first part. */
  PartCursor parts();
}
