// Stand-in for the host platform: only what this project calls.
package com.intellij.ui;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

/** A combo box model over a list that its owner may change; {@link #update} tells the combo box to show it again. */
public class CollectionComboBoxModel<T> extends AbstractListModel<T> implements ComboBoxModel<T> {
  private final List<T> myItems;
  private Object mySelection;

  public CollectionComboBoxModel(List<T> items) {
    myItems = items;
  }

  public CollectionComboBoxModel() {
    this(new ArrayList<>());
  }

  @Override
  public int getSize() { return myItems.size(); }

  @Override
  public T getElementAt(int index) { return myItems.get(index); }

  @Override
  public void setSelectedItem(Object item) {
    mySelection = item;
    fireContentsChanged(this, -1, -1);
  }

  @Override
  public Object getSelectedItem() { return mySelection; }

  public List<T> getItems() { return myItems; }

  public void update() {
    fireContentsChanged(this, -1, -1);
  }
}
