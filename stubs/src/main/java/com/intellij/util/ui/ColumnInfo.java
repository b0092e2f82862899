// Stand-in for the host platform: only what this project calls.
package com.intellij.util.ui;

import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/** A column of a {@link ListTableModel}: its name, the value it shows for an item, and how it is drawn and edited. */
public abstract class ColumnInfo<Item, Aspect> {
  private final String name;

  public ColumnInfo(String name) { this.name = name; }

  public String getName() { return name; }

  public abstract Aspect valueOf(Item item);

  public Class<?> getColumnClass() { return String.class; }

  public boolean isCellEditable(Item item) { return false; }

  public void setValue(Item item, Aspect value) { }

  public TableCellRenderer getRenderer(Item item) { return null; }

  public TableCellEditor getEditor(Item item) { return null; }

  /** The fixed width of the column, or -1 to let the table size it. */
  public int getWidth(JTable table) { return -1; }
}
