// Stand-in for the host platform: only what this project calls.
package com.intellij.ide.ui;

import com.intellij.util.messages.Topic;

/** Told when the look and feel changes. */
@FunctionalInterface
public interface LafManagerListener {
  Topic<LafManagerListener> TOPIC = Topic.create("LafManagerListener", LafManagerListener.class);

  void lookAndFeelChanged(Object source);
}
