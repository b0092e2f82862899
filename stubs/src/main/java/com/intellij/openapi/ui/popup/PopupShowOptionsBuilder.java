// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.ui.popup;

import java.awt.Component;

/** Collects where a popup is to be shown. */
public class PopupShowOptionsBuilder {
  private Component owner;
  private PopupAnchor ownerAnchor;
  private PopupAnchor popupAnchor = PopupAnchor.TOP_LEFT;
  private int screenX;
  private int screenY;

  public PopupShowOptionsBuilder withOwner(Component owner) { this.owner = owner; return this; }

  public PopupShowOptionsBuilder withOwnerAnchor(PopupAnchor anchor) { this.ownerAnchor = anchor; return this; }

  public PopupShowOptionsBuilder withPopupAnchor(PopupAnchor anchor) { this.popupAnchor = anchor; return this; }

  public PopupShowOptionsBuilder withScreenXY(int x, int y) { screenX = x; screenY = y; return this; }

  public PopupShowOptions build() { return new PopupShowOptions(owner, ownerAnchor, popupAnchor, screenX, screenY); }
}
