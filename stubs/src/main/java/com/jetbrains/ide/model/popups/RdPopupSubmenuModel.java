// Stand-in for the host platform: only what this project calls.
package com.jetbrains.ide.model.popups;

import com.jetbrains.rd.framework.impl.RdCall;
import com.jetbrains.rd.util.reactive.Property;

/** A submenu of a popup menu sent to a client: its items, the call that runs one, and whether it is ready. */
public class RdPopupSubmenuModel {
  private final String title;
  private final boolean isSpeedSearchEnabled;
  private final boolean closeOnExecute;
  private final Property<RdPopupMenuModelItems> items = new Property<>(null);
  private final RdCall<Integer, Boolean> executeItem = new RdCall<>();
  private final Property<Boolean> isPrepared = new Property<>(false);

  public RdPopupSubmenuModel(String title, boolean isSpeedSearchEnabled, boolean closeOnExecute) {
    this.title = title;
    this.isSpeedSearchEnabled = isSpeedSearchEnabled;
    this.closeOnExecute = closeOnExecute;
  }

  public String getTitle() { return title; }
  public boolean isSpeedSearchEnabled() { return isSpeedSearchEnabled; }
  public boolean getCloseOnExecute() { return closeOnExecute; }
  public Property<RdPopupMenuModelItems> getItems() { return items; }
  public RdCall<Integer, Boolean> getExecuteItem() { return executeItem; }
  public Property<Boolean> getIsPrepared() { return isPrepared; }
}
