package app.canvas;


/**
 * How one visual item is shown.
 */
public interface ItemView {
  VisualItem getItem();

  void paint(java.awt.Graphics2D g);
}
