// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.ui.popup;

/** Told before a popup is shown and when it closes. */
public interface JBPopupListener {
  default void beforeShown(LightweightWindowEvent event) { }

  default void onClosed(LightweightWindowEvent event) { }
}
