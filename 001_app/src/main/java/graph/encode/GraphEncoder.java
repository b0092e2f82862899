package graph.encode;

import app.canvas.Realizer;
import app.canvas.ViewNode;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes a graph as an image: paints the graph's current view into an image of the view's pixel
 * size and encodes it.
 */
public abstract class GraphEncoder extends GraphHandler {
  private boolean selectionPainting;
  private boolean antialiasing = true;

  @Override
  public boolean canWrite() {
    return true;
  }

  /** A view of the graph for writing: it has no background layer of its own. */
  public Realizer createShape(ViewNode graph) {
    Realizer shape = new Realizer(graph);
    shape.setLayer(null);
    return shape;
  }

  public boolean isSelectionPainting() {
    return selectionPainting;
  }

  public void setSelectionPainting(boolean selectionPainting) {
    this.selectionPainting = selectionPainting;
  }

  public boolean isAntialiasing() {
    return antialiasing;
  }

  public void setAntialiasing(boolean antialiasing) {
    this.antialiasing = antialiasing;
  }

  /** Whether the image keeps an alpha channel, so unpainted areas stay transparent. */
  protected boolean hasAlpha() {
    return false;
  }

  /** Paints the graph's current view; selectionOnly is left to the view (images show it all). */
  @Override
  public void write(ViewNode graph, OutputStream out, boolean selectionOnly) throws IOException {
    encode(paint(graph.getCurrent()), out);
  }

  BufferedImage paint(Realizer shape) {
    BufferedImage image = new BufferedImage(shape.getPixelWidth(), shape.getPixelHeight(),
                                            hasAlpha() ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
    Graphics2D g = image.createGraphics();
    try {
      if (!hasAlpha()) {
        // without alpha, unpainted areas are white rather than black
        g.setColor(java.awt.Color.WHITE);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
      }
      if (antialiasing) {
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
      }
      shape.paint(g, selectionPainting);
    }
    finally {
      g.dispose();
    }
    return image;
  }

  protected abstract void encode(BufferedImage image, OutputStream out) throws IOException;
}
