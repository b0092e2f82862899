package app.canvas;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

/**
 * A Swing component showing a view (Realizer) of a graph, at a zoom around a centre point. Zoom
 * changes are reported as the property "Zoom". Paintables are painted over the graph.
 */
public class CanvasView extends JComponent implements ZoomCanvas {
  private final Realizer view;
  private final List<Paintable> paintables = new ArrayList<>();

  public CanvasView(Realizer view) {
    this.view = view;
    view.setComponent(this);
  }

  public Realizer getView() {
    return view;
  }

  /** The component the canvas paints in and takes mouse events on. */
  public Component getCanvasComponent() {
    return this;
  }

  public double getZoom() {
    return view.getZoom();
  }

  /** Sets the zoom, keeping the centre where it is. */
  public void setZoom(double zoom) {
    double old = view.getZoom();
    Point2D center = getCenter();
    view.setZoom(zoom);
    setCenter(center.getX(), center.getY());
    firePropertyChange("Zoom", Double.valueOf(old), Double.valueOf(zoom));
  }

  /** The world point at the middle of the shown area. */
  public Point2D getCenter() {
    Rectangle2D.Double world = view.getWorldRect();
    return new Point2D.Double(world.getCenterX(), world.getCenterY());
  }

  /** Shows the area of the component's size around the world point (x, y). */
  public void setCenter(double x, double y) {
    double width = Math.max(1, getWidth()) / view.getZoom();
    double height = Math.max(1, getHeight()) / view.getZoom();
    view.setWorldRect(x - width / 2, y - height / 2, width, height);
  }

  @Override
  public double getScale() {
    return getZoom();
  }

  @Override
  public void setScale(double scale) {
    setZoom(scale);
  }

  @Override
  public void refresh() {
    repaint();
  }

  /** Adds something painted over the graph, in world coordinates. */
  public void addPaintable(Paintable paintable) {
    paintables.add(paintable);
  }

  public void removePaintable(Paintable paintable) {
    paintables.remove(paintable);
  }

  public List<Paintable> getPaintables() {
    return new ArrayList<>(paintables);
  }

  /** Paints the graph and then the paintables, in world coordinates. */
  public void render(Graphics2D g) {
    view.paint(g, false);
    Graphics2D world = (Graphics2D)g.create();
    try {
      Rectangle2D.Double area = view.getWorldRect();
      world.scale(view.getZoom(), view.getZoom());
      world.translate(-area.x, -area.y);
      for (Paintable paintable : getPaintables()) {
        paintable.paint(world);
      }
    }
    finally {
      world.dispose();
    }
  }

  @Override
  protected void paintComponent(Graphics g) {
    render((Graphics2D)g);
  }
}
