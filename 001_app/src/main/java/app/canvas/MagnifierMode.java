/*
 * Makes a magnifier follow the mouse over a canvas. Each mouse move turns the pointer position
 * into a world point, sets it as the magnifier's source and repaints. activate adds the magnifier
 * as a paintable and starts listening to motion; deactivate undoes both. The magnifier draws from
 * its own MovableShape built over the same graph.
 */
package app.canvas;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

/**
 * Shows a magnifying glass over a canvas that follows the mouse.
 */
public class MagnifierMode {
  final CanvasView view;
  private final MagnifierPainter magnifier;
  private final MouseMotionAdapter follower = new MouseMotionAdapter() {
    @Override
    public void mouseMoved(MouseEvent e) {
      java.awt.geom.Rectangle2D.Double world = view.getView().getWorldRect();
      // A view pixel becomes a world point as world origin plus pixel divided by zoom: world.x
      // 100, zoom 2, e.getX() 40 gives 120.
      magnifier.setSource(new app.geom.Point2D2(world.x + e.getX() / view.getZoom(), world.y + e.getY() / view.getZoom()));
      view.repaint();
    }
  };

  public MagnifierMode(CanvasView view) {
    this.view = view;
    this.magnifier = new MagnifierPainter(this, new MovableShape(view.getView().getGraph()));
  }

  public ViewNode getViewNode() {
    return view.getView().getGraph();
  }

  public void activate() {
    view.addPaintable(magnifier);
    view.getCanvasComponent().addMouseMotionListener(follower);
  }

  public void deactivate() {
    view.removePaintable(magnifier);
    view.getCanvasComponent().removeMouseMotionListener(follower);
    // Repaints once more so the removed magnifier's last image is cleared.
    view.repaint();
  }

  static MagnifierPainter getMagnifier(MagnifierMode mode) {
    return mode.magnifier;
  }
}
