/*
 * Gives table columns and rows stable generated names.
 */
package graphml.serializers.internal;

import java.util.HashMap;
import java.util.Map;

final class TableNameRegistry {
  final Map columnNames = new HashMap();
  final Map rowNames = new HashMap();

  String columnName(G.view.table.TableColumn col) {
    String colName = (String)this.columnNames.get(col);
    if(colName == null) {
      // The map size counts the columns named so far, so names run column_0, column_1 and so on in
      // order of first request; a column already in the map, by its equals and hashCode, gets its
      // earlier name back.
      colName = "column_" + this.columnNames.size();
      this.columnNames.put(col, colName);
    }

    return colName;
  }

  String rowName(G.view.table.TableRow row) {
    String rowName = (String)this.rowNames.get(row);
    if(rowName == null) {
      // Rows are counted separately from columns, so the first row is row_0 even after three
      // columns have been named.
      rowName = "row_" + this.rowNames.size();
      this.rowNames.put(row, rowName);
    }

    return rowName;
  }
}
