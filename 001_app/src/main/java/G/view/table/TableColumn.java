package G.view.table;

/**
 * A column of a {@link Table}.
 */
public class TableColumn {
  private double width;

  TableColumn(double width) {
    this.width = width;
  }

  public double getWidth() {
    return width;
  }

  public void setWidth(double width) {
    this.width = width;
  }
}
