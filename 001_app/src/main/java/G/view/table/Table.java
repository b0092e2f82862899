package G.view.table;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A grid of columns (left to right) and rows (top to bottom), each with its size.
 */
public class Table {
  private final List<TableColumn> columns = new ArrayList<>();
  private final List<TableRow> rows = new ArrayList<>();

  public TableColumn addColumn(double width) {
    TableColumn column = new TableColumn(width);
    columns.add(column);
    return column;
  }

  public TableRow addRow(double height) {
    TableRow row = new TableRow(height);
    rows.add(row);
    return row;
  }

  public List<TableColumn> getColumns() {
    return Collections.unmodifiableList(columns);
  }

  public List<TableRow> getRows() {
    return Collections.unmodifiableList(rows);
  }
}
