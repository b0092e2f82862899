package com.intellij.ide.about;

import java.util.List;

/** A group of actions the about dialog offers: its label, whether it is shown as a popup, and its items. */
public class ActionGroupModel {
  private final String label;
  private final boolean popup;
  private final List<ActionItem> items;

  public ActionGroupModel(String label, boolean popup, ActionItem[] items) {
    this.label = label;
    this.popup = popup;
    this.items = List.of(items);
  }

  public String getLabel() {
    return label;
  }

  public boolean isPopup() {
    return popup;
  }

  public List<ActionItem> getItems() {
    return items;
  }
}
