package graph.encode;

import app.canvas.Realizer;
import app.canvas.ViewNode;

import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes the image in tiles: the view's area is cut into rows x columns and each tile is encoded
 * by the wrapped encoder, row by row, one after the other. generateHtmlTable tells whether a page
 * laying the tiles out as a table is wanted beside them.
 */
public class HtmlTableTiling extends GraphHandler {
  private final GraphHandler encoder;
  private int columnCount = 1;
  private int rowCount = 1;
  private boolean generateHtmlTable;

  public HtmlTableTiling(GraphHandler encoder) {
    this.encoder = encoder;
  }

  public void setColumnCount(int columnCount) {
    this.columnCount = Math.max(1, columnCount);
  }

  public void setRowCount(int rowCount) {
    this.rowCount = Math.max(1, rowCount);
  }

  public int getColumnCount() {
    return columnCount;
  }

  public int getRowCount() {
    return rowCount;
  }

  public boolean isGenerateHtmlTable() {
    return generateHtmlTable;
  }

  public void setGenerateHtmlTable(boolean generateHtmlTable) {
    this.generateHtmlTable = generateHtmlTable;
  }

  @Override
  public boolean canWrite() {
    return true;
  }

  @Override
  public void write(ViewNode graph, OutputStream out, boolean selectionOnly) throws IOException {
    Realizer shape = graph.getCurrent();
    Rectangle2D.Double whole = shape.getWorldRect();
    double tileWidth = whole.width / columnCount;
    double tileHeight = whole.height / rowCount;
    try {
      for (int row = 0; row < rowCount; row++) {
        for (int column = 0; column < columnCount; column++) {
          shape.setWorldRect(whole.x + column * tileWidth, whole.y + row * tileHeight, tileWidth, tileHeight);
          encoder.write(graph, out, selectionOnly);
        }
      }
    }
    finally {
      shape.setWorldRect(whole.x, whole.y, whole.width, whole.height);
    }
  }
}
