// Stand-in for the host platform: only what this project calls.
package com.intellij.util.ui;

import java.awt.Component;
import java.util.List;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTable;

/** A table cell editor that offers the items of {@link #getComboBoxItems()} in a combo box. */
public abstract class ComboBoxCellEditor extends DefaultCellEditor {
  public ComboBoxCellEditor() {
    super(new JComboBox<String>());
  }

  protected abstract List<String> getComboBoxItems();

  protected boolean isComboboxEditable() { return false; }

  @SuppressWarnings("unchecked")
  @Override
  public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
    JComboBox<String> comboBox = (JComboBox<String>)getComponent();
    comboBox.setModel(new DefaultComboBoxModel<>(getComboBoxItems().toArray(new String[0])));
    comboBox.setEditable(isComboboxEditable());
    return super.getTableCellEditorComponent(table, value, isSelected, row, column);
  }
}
