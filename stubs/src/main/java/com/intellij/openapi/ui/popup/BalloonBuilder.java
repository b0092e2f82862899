// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.ui.popup;

import java.awt.Dimension;

/** Sets up a balloon. */
public interface BalloonBuilder {
  BalloonBuilder setAnimationCycle(int time);

  BalloonBuilder setShadow(boolean shadow);

  BalloonBuilder setPointerSize(Dimension size);

  BalloonBuilder setHideOnLinkClick(boolean hide);

  Balloon createBalloon();
}
