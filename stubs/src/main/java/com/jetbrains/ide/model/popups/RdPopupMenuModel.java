// Stand-in for the host platform: only what this project calls.
package com.jetbrains.ide.model.popups;

import com.jetbrains.rd.framework.impl.RdCall;
import com.jetbrains.rd.util.reactive.Property;
import java.util.List;

/**
 * A popup menu sent to a client: its items, the calls that run and preview one, the client's requests for submenus,
 * and whether it is ready.
 */
public class RdPopupMenuModel {
  private final List<RdPopupMenuModelItem> headerItems;
  private final RdPopupWindowContext windowContext;
  private final String title;
  private final boolean isSpeedSearchEnabled;
  private final boolean closeOnExecute;
  /**
   * Here these are local properties and calls, bound to no protocol, unlike the generated rd
   * model, whose members stay in sync with the client.
   */
  private final Property<RdPopupMenuModelItems> items = new Property<>(null);
  private final RdCall<Integer, Boolean> executeItem = new RdCall<>();
  private final RdCall<Integer, RdIntentionPreviewInfo> previewItem = new RdCall<>();
  private final Property<RdExpandSubmenuRequest> expandSubmenu = new Property<>(null);
  private final Property<Boolean> isPrepared = new Property<>(false);

  public RdPopupMenuModel(List<RdPopupMenuModelItem> headerItems, RdPopupWindowContext windowContext, String title,
                          boolean isSpeedSearchEnabled, boolean closeOnExecute) {
    this.headerItems = headerItems;
    this.windowContext = windowContext;
    this.title = title;
    this.isSpeedSearchEnabled = isSpeedSearchEnabled;
    this.closeOnExecute = closeOnExecute;
  }

  public List<RdPopupMenuModelItem> getHeaderItems() { return headerItems; }
  public RdPopupWindowContext getWindowContext() { return windowContext; }
  public String getTitle() { return title; }
  public boolean isSpeedSearchEnabled() { return isSpeedSearchEnabled; }
  public boolean getCloseOnExecute() { return closeOnExecute; }
  public Property<RdPopupMenuModelItems> getItems() { return items; }
  public RdCall<Integer, Boolean> getExecuteItem() { return executeItem; }
  public RdCall<Integer, RdIntentionPreviewInfo> getPreviewItem() { return previewItem; }
  public Property<RdExpandSubmenuRequest> getExpandSubmenu() { return expandSubmenu; }
  public Property<Boolean> getIsPrepared() { return isPrepared; }
}
