// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.ui.popup;

import com.intellij.ui.awt.RelativePoint;

/** A popup; without a screen showing it only marks it visible. */
public interface JBPopup extends LightweightWindow {
  void show(RelativePoint point);

  boolean isVisible();

  void cancel();

  /** Shows the popup near the editor's caret; there is no screen here, so it is shown at no point. */
  default void showInBestPositionFor(com.intellij.openapi.editor.Editor editor) {
    show(null);
  }
}
