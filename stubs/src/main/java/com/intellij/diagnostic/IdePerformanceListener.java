// Stand-in for the host platform: only what this project calls.
package com.intellij.diagnostic;

import com.intellij.util.messages.Topic;

import java.nio.file.Path;

/** Told when the UI thread freezes and when the freeze ends. */
public interface IdePerformanceListener {
  Topic<IdePerformanceListener> TOPIC = new Topic<>("IdePerformanceListener", IdePerformanceListener.class);

  default void uiFreezeStarted(Path reportDir) { }

  default void uiFreezeFinished(long durationMs, Path reportDir) { }
}
