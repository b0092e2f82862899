/*
 * Keeps a ScrollCanvas in the centre and two scroll bars around it. setViewNode replaces the
 * canvas for another graph, keeps the old zoom and moves the panel's view registration to the new
 * graph. Each zoom, centre or graph change then resets the bars from the graph's content and the
 * shown world area. The bars report to a ScrollBarListener, which can ask isAdjusting to tell
 * these resets from user scrolling.
 */
package app.canvas;

import java.awt.BorderLayout;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

import javax.swing.JPanel;
import javax.swing.JScrollBar;

/**
 * A canvas with scroll bars. It can show any view graph (setViewNode), at a size, zoom and centre
 * of its own, and render itself into a Graphics2D.
 */
public class MovableShape extends JPanel {
  private final JScrollBar horizontal = new JScrollBar(JScrollBar.HORIZONTAL);
  private final JScrollBar vertical = new JScrollBar(JScrollBar.VERTICAL);
  private ScrollCanvas canvas;
  /**
   * True only while updateScrollBars sets the bars.
   */
  private boolean adjusting;

  public MovableShape(ViewNode graph) {
    super(new BorderLayout());
    ScrollBarListener listener = new ScrollBarListener(this);
    horizontal.addAdjustmentListener(listener);
    vertical.addAdjustmentListener(listener);
    add(horizontal, BorderLayout.SOUTH);
    add(vertical, BorderLayout.EAST);
    setViewNode(graph);
  }

  /** Shows the graph from now on, keeping the zoom. */
  public void setViewNode(ViewNode graph) {
    // On the first call, from the constructor, there is no canvas yet, so the zoom starts at 1.0.
    double zoom = canvas == null ? 1.0 : canvas.getZoom();
    if (canvas != null) {
      // The old canvas leaves the panel, and the panel stops being a view of the old graph, before
      // the new one is added.
      remove(canvas);
      canvas.getView().getGraph().removeView(this);
    }
    canvas = new ScrollCanvas(new Realizer(graph));
    canvas.getView().setZoom(zoom);
    // The new canvas takes the panel's current size.
    canvas.setSize(getWidth(), getHeight());
    add(canvas, BorderLayout.CENTER);
    graph.addView(this);
    updateScrollBars();
  }

  @Override
  public void setSize(int width, int height) {
    super.setSize(width, height);
    // canvas is null until the constructor's setViewNode has run.
    if (canvas != null) canvas.setSize(width, height);
  }

  public void setZoom(double zoom) {
    canvas.setZoom(zoom);
    updateScrollBars();
  }

  public void setCenter(double x, double y) {
    canvas.setCenter(x, y);
    updateScrollBars();
  }

  public void render(Graphics2D g) {
    canvas.render(g);
  }

  public void addPaintable(Paintable paintable) {
    canvas.addPaintable(paintable);
  }

  public void removePaintable(Paintable paintable) {
    canvas.removePaintable(paintable);
  }

  /** Sets the scroll bars to the shown area within the graph, without moving the canvas. */
  private void updateScrollBars() {
    // setValues fires adjustment events to the listener added in the constructor; the flag is set
    // for their duration, and finally clears it even if a call throws.
    adjusting = true;
    try {
      double zoom = canvas.getZoom();
      Rectangle2D.Double content = canvas.getView().getGraph().getContentBounds();
      Rectangle2D.Double shown = canvas.getView().getWorldRect();
      // The content is grown to take in the shown area, so each bar's value and extent stay within
      // its range. Example: content x 0 to 200, shown x 250 width 100, zoom 2 gives value 500,
      // extent 200, minimum 0, maximum 700.
      content.add(shown);
      horizontal.setValues((int)(shown.x * zoom), (int)(shown.width * zoom), (int)(content.x * zoom), (int)(content.getMaxX() * zoom));
      vertical.setValues((int)(shown.y * zoom), (int)(shown.height * zoom), (int)(content.y * zoom), (int)(content.getMaxY() * zoom));
      canvas.viewPoint.setLocation((int)(shown.x * zoom), (int)(shown.y * zoom));
    }
    finally {
      adjusting = false;
    }
  }

  static ScrollCanvas getCanvas(MovableShape shape) {
    return shape.canvas;
  }

  static JScrollBar getHorizontalScrollBar(MovableShape shape) {
    return shape.horizontal;
  }

  static JScrollBar getVerticalScrollBar(MovableShape shape) {
    return shape.vertical;
  }

  static boolean isAdjusting(MovableShape shape) {
    return shape.adjusting;
  }
}
