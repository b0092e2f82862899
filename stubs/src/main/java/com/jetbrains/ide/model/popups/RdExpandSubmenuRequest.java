// Stand-in for the host platform: only what this project calls.
package com.jetbrains.ide.model.popups;

import com.jetbrains.rd.util.reactive.Property;

/** A client asks for the submenu of an item; the answer is set into [submenu]. */
public class RdExpandSubmenuRequest {
  private final int expandedItem;
  private final Property<RdPopupSubmenuModel> submenu = new Property<>(null);

  public RdExpandSubmenuRequest(int expandedItem) { this.expandedItem = expandedItem; }

  public int getExpandedItem() { return expandedItem; }
  public Property<RdPopupSubmenuModel> getSubmenu() { return submenu; }
}
