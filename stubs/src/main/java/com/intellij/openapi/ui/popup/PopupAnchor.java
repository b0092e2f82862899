// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.ui.popup;

/** A point of a component's or popup's bounds. */
public enum PopupAnchor {
  TOP_LEFT, TOP_CENTER, TOP_RIGHT, CENTER_LEFT, CENTER, CENTER_RIGHT, BOTTOM_LEFT, BOTTOM_CENTER, BOTTOM_RIGHT
}
