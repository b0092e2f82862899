// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.ui.popup;

import com.intellij.util.messages.Topic;

/** Told when a balloon is shown. */
public interface BalloonListener {
  Topic<BalloonListener> TOPIC = new Topic<>("balloon shown", BalloonListener.class);

  void balloonShown(Balloon balloon);
}
