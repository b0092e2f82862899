package app.canvas;

import java.awt.Point;
import java.awt.geom.Rectangle2D;

/**
 * A canvas moved by scroll bars: viewPoint is the top-left corner of the shown area in view
 * pixels (world coordinates times the zoom).
 */
public class ScrollCanvas extends CanvasView {
  final Point viewPoint = new Point();

  public ScrollCanvas(Realizer view) {
    super(view);
  }

  /** Shows the area whose top-left corner is at the view pixel (x, y). */
  public void setViewPoint(int x, int y) {
    viewPoint.setLocation(x, y);
    Rectangle2D.Double world = getView().getWorldRect();
    getView().setWorldRect(x / getZoom(), y / getZoom(), world.width, world.height);
  }

  /** Paints again after the shown area moved. */
  public void updateView() {
    repaint();
  }
}
