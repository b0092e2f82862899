// Stand-in for the host platform: only what this project calls.
package com.intellij.ui;

import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JList;
import java.util.ArrayList;
import java.util.List;

/** A list of check boxes, one per item, each with its text and whether it is checked. */
public class CheckBoxList<T> extends JList<JCheckBox> {
  private final DefaultListModel<JCheckBox> myModel = new DefaultListModel<>();
  private final List<T> myItems = new ArrayList<>();

  public CheckBoxList() {
    setModel(myModel);
    setCellRenderer((list, checkBox, index, selected, hasFocus) -> adjustRendering(checkBox, checkBox, index, selected, hasFocus));
  }

  public void clear() {
    myModel.clear();
    myItems.clear();
  }

  public void addItem(T item, String text, boolean selected) {
    myItems.add(item);
    myModel.addElement(new JCheckBox(text, selected));
  }

  public int getItemsCount() { return myItems.size(); }

  public T getItemAt(int index) { return index >= 0 && index < myItems.size() ? myItems.get(index) : null; }

  public boolean isItemSelected(int index) { return myModel.get(index).isSelected(); }

  public boolean isItemSelected(T item) {
    int index = myItems.indexOf(item);
    return index >= 0 && isItemSelected(index);
  }

  public void setItemSelected(T item, boolean selected) {
    int index = myItems.indexOf(item);
    if (index >= 0) myModel.get(index).setSelected(selected);
  }

  /** How a row is drawn: the check box itself unless a subclass wraps it. */
  protected JComponent adjustRendering(JComponent rootComponent, JCheckBox checkBox, int index, boolean selected, boolean hasFocus) {
    return rootComponent;
  }
}
