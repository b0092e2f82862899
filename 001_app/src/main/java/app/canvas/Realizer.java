package app.canvas;

import core.reflect.EdgeRef;
import core.reflect.HierarchyNode;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

/**
 * A view of a graph: the world area it shows, its zoom, its background layer and the stroke
 * (style) it draws node borders and edges with. It paints the graph onto a Graphics2D.
 */
public class Realizer {
  private final ViewNode graph;
  private final Rectangle2D.Double world = new Rectangle2D.Double();
  private double zoom = 1.0;
  private Layer layer;
  private Stroke style = new BasicStroke(1f);
  private boolean selectable = true;
  private final List<Drawable> drawables = new ArrayList<>();
  private JComponent component;

  public Realizer(ViewNode graph) {
    this.graph = graph;
    layer = new PaintLayer(this);
    fitContent(0);
  }

  /** The value as a view: a view itself, or the current view of a graph; null for anything else. */
  public static Realizer wrap(Object value) {
    if (value instanceof Realizer view) return view;
    if (value instanceof ViewNode graph) return graph.getCurrent();
    return null;
  }

  public ViewNode getGraph() {
    return graph;
  }

  public Layer getLayer() {
    return layer;
  }

  public void setLayer(Layer layer) {
    this.layer = layer;
  }

  public Stroke getStyle() {
    return style;
  }

  public void setStyle(Stroke style) {
    this.style = style;
  }

  public boolean isSelectable() {
    return selectable;
  }

  public void setSelectable(boolean selectable) {
    this.selectable = selectable;
  }

  public double getZoom() {
    return zoom;
  }

  public void setZoom(double zoom) {
    if (zoom <= 0) throw new IllegalArgumentException("zoom must be positive: " + zoom);
    this.zoom = zoom;
  }

  /** The world area this view shows (a copy). */
  public Rectangle2D.Double getWorldRect() {
    return (Rectangle2D.Double)world.clone();
  }

  public void setWorldRect(double x, double y, double width, double height) {
    world.setRect(x, y, width, height);
  }

  /** The world position of the view's top-left corner. */
  public Point2D getLocation() {
    return new Point2D.Double(world.x, world.y);
  }

  /** Moves the view so its top-left corner shows the world position (x, y). */
  public void setLocation(double x, double y) {
    world.x = x;
    world.y = y;
  }

  /** Adds something painted over the graph. */
  public void addDrawable(Drawable drawable) {
    drawables.add(drawable);
  }

  public void removeDrawable(Drawable drawable) {
    drawables.remove(drawable);
  }

  /** The component the view is shown in, or null when it only paints into images. */
  public JComponent getComponent() {
    return component;
  }

  public void setComponent(JComponent component) {
    this.component = component;
  }

  /** Asks the component the view is shown in, if any, to paint again. */
  public void repaint() {
    if (component != null) component.repaint();
  }

  /** Shows the whole graph with the given margin around it. */
  public void fitContent(double margin) {
    Rectangle2D.Double bounds = graph.getContentBounds();
    world.setRect(bounds.x - margin, bounds.y - margin, bounds.width + 2 * margin, bounds.height + 2 * margin);
  }

  /** Brings the shown area up to date with the graph. */
  public void refresh() {
    Rectangle2D.Double bounds = graph.getContentBounds();
    if (!world.contains(bounds)) {
      world.add(bounds);
    }
  }

  /** Size in pixels of the painted area: the world area times the zoom, at least 1x1. */
  public int getPixelWidth() {
    return Math.max(1, (int)Math.ceil(world.width * zoom));
  }

  public int getPixelHeight() {
    return Math.max(1, (int)Math.ceil(world.height * zoom));
  }

  /**
   * Paints the background layer, the edges, then the nodes with their labels, then the drawables
   * added. Selected items get a highlight when paintSelection is set.
   */
  public void paint(Graphics2D g, boolean paintSelection) {
    Graphics2D g2 = (Graphics2D)g.create();
    try {
      g2.scale(zoom, zoom);
      g2.translate(-world.x, -world.y);
      if (layer != null) {
        layer.paint(g2, world);
      }
      g2.setStroke(style);
      for (EdgeRef edge : graph.getEdges()) {
        Rectangle2D.Double from = graph.getBounds(edge.source());
        Rectangle2D.Double to = graph.getBounds(edge.target());
        g2.setColor(paintSelection && graph.isSelected(edge) ? Color.RED : Color.BLACK);
        g2.draw(new Line2D.Double(from.getCenterX(), from.getCenterY(), to.getCenterX(), to.getCenterY()));
        drawLabel(g2, graph.getLabel(edge), (from.getCenterX() + to.getCenterX()) / 2, (from.getCenterY() + to.getCenterY()) / 2);
      }
      for (HierarchyNode node : graph.getNodes()) {
        Rectangle2D.Double box = graph.getBounds(node);
        g2.setColor(graph.getFill(node));
        g2.fill(box);
        g2.setColor(paintSelection && graph.isSelected(node) ? Color.RED : Color.BLACK);
        g2.draw(box);
        drawLabel(g2, graph.getLabel(node), box.getCenterX(), box.getCenterY());
      }
      for (Drawable drawable : new ArrayList<>(drawables)) {
        drawable.paint(g2);
      }
    }
    finally {
      g2.dispose();
    }
  }

  private static void drawLabel(Graphics2D g, String label, double centerX, double centerY) {
    if (label == null || label.isEmpty()) return;
    FontMetrics metrics = g.getFontMetrics();
    g.setColor(Color.BLACK);
    g.drawString(label, (float)(centerX - metrics.stringWidth(label) / 2.0),
                 (float)(centerY + (metrics.getAscent() - metrics.getDescent()) / 2.0));
  }
}
