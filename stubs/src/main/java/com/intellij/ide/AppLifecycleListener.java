// Stand-in for the host platform: only what this project calls.
package com.intellij.ide;

import com.intellij.util.messages.Topic;

public interface AppLifecycleListener {
  Topic<AppLifecycleListener> TOPIC = new Topic<>("application lifecycle", AppLifecycleListener.class);

  default void appWillBeClosed(boolean isRestart) {
  }

  default void appClosing() {
  }
}
