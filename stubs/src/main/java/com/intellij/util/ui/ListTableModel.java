// Stand-in for the host platform: only what this project calls.
package com.intellij.util.ui;

import java.util.ArrayList;
import java.util.List;
import javax.swing.table.AbstractTableModel;

/** A table model of a list of items, one column per {@link ColumnInfo}. */
public class ListTableModel<Item> extends AbstractTableModel {
  private final ColumnInfo<Item, ?>[] columns;
  private List<Item> items = new ArrayList<>();

  @SafeVarargs
  public ListTableModel(ColumnInfo<Item, ?>... columns) { this.columns = columns; }

  public ColumnInfo<Item, ?>[] getColumnInfos() { return columns; }

  public List<Item> getItems() { return items; }

  public void setItems(List<Item> items) {
    // The stub copies the list, so later changes to the caller's list do not reach the table;
    // IntelliJ's model keeps the list it is given.
    this.items = new ArrayList<>(items);
    fireTableDataChanged();
  }

  public Item getItem(int row) { return items.get(row); }

  @Override public int getRowCount() { return items.size(); }

  @Override public int getColumnCount() { return columns.length; }

  @Override public String getColumnName(int column) { return columns[column].getName(); }

  @Override public Class<?> getColumnClass(int column) { return columns[column].getColumnClass(); }

  @Override public Object getValueAt(int row, int column) { return columns[column].valueOf(items.get(row)); }

  @Override public boolean isCellEditable(int row, int column) { return columns[column].isCellEditable(items.get(row)); }

  @SuppressWarnings("unchecked")
  @Override public void setValueAt(Object value, int row, int column) {
    ((ColumnInfo<Item, Object>)columns[column]).setValue(items.get(row), value);
  }
}
