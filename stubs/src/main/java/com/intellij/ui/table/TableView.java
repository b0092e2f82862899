// Stand-in for the host platform: only what this project calls.
package com.intellij.ui.table;

import com.intellij.util.ui.ColumnInfo;
import com.intellij.util.ui.ListTableModel;

import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/** A table over a {@link ListTableModel}, drawing and editing each cell as its column says. */
public class TableView<Item> extends JTable {
  public TableView() { super(new ListTableModel<Item>()); }

  @SuppressWarnings("unchecked")
  public ListTableModel<Item> getListTableModel() { return (ListTableModel<Item>)getModel(); }

  public void setModelAndUpdateColumns(ListTableModel<Item> model) {
    setModel(model);
    ColumnInfo<Item, ?>[] infos = model.getColumnInfos();
    for (int i = 0; i < infos.length && i < getColumnModel().getColumnCount(); i++) {
      int width = infos[i].getWidth(this);
      // A column whose info gives no positive width keeps the table's default width here; the
      // platform's table instead sizes it from the column's preferred string value, when there is
      // one.
      if (width > 0) {
        TableColumn column = getColumnModel().getColumn(i);
        column.setPreferredWidth(width);
        column.setMaxWidth(width);
        column.setMinWidth(width);
      }
    }
  }

  @Override
  public TableCellRenderer getCellRenderer(int row, int column) {
    ListTableModel<Item> model = getListTableModel();
    TableCellRenderer r = model.getColumnInfos()[convertColumnIndexToModel(column)].getRenderer(model.getItem(convertRowIndexToModel(row)));
    return r != null ? r : super.getCellRenderer(row, column);
  }

  @Override
  public TableCellEditor getCellEditor(int row, int column) {
    ListTableModel<Item> model = getListTableModel();
    TableCellEditor e = model.getColumnInfos()[convertColumnIndexToModel(column)].getEditor(model.getItem(convertRowIndexToModel(row)));
    return e != null ? e : super.getCellEditor(row, column);
  }
}
