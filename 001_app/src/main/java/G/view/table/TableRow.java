package G.view.table;

/**
 * A row of a {@link Table}.
 */
public class TableRow {
  private double height;

  TableRow(double height) {
    this.height = height;
  }

  public double getHeight() {
    return height;
  }

  public void setHeight(double height) {
    this.height = height;
  }
}
