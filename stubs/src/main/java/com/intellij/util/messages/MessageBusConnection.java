// Stand-in for the host platform: only what this project calls.
package com.intellij.util.messages;

import com.intellij.openapi.Disposable;

public interface MessageBusConnection extends Disposable {
  <L> void subscribe(Topic<L> topic, L handler);

  default void disconnect() { dispose(); }

  default void deliverImmediately() { }
}
