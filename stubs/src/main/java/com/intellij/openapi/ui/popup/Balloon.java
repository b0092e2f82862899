// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.ui.popup;

import com.intellij.ui.awt.RelativePoint;

/** A balloon with a message, shown beside a point. */
public interface Balloon {
  enum Position { below, above, atLeft, atRight }

  void show(RelativePoint target, Position preferredPosition);

  void hide();
}
