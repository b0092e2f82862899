package app.canvas;

import java.awt.Color;

/**
 * Something the canvas paints: its colour and whether it is shown.
 */
public interface VisualItem {
  Color getColor();

  void setColor(Color color);

  boolean isVisible();

  void setVisible(boolean visible);
}
