package com.intellij.ide.settings.panels;

import com.intellij.ide.diagnostics.ProductContext;

import javax.swing.DefaultListModel;
import javax.swing.JList;

/** The list of the licences of the licence dialog. */
public class LicenseList extends JList<Object> {
  private final ProductContext productContext;
  private boolean expandableItemsEnabled;

  @SuppressWarnings("unchecked")
  public LicenseList(DefaultListModel model, ProductContext productContext, long key) {
    super(model);
    this.productContext = productContext;
  }

  /** Whether an item too wide for the list shows whole on hover. */
  public void setExpandableItemsEnabled(boolean enabled) {
    expandableItemsEnabled = enabled;
  }
}
