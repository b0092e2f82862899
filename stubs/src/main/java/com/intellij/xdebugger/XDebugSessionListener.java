// Stand-in for the host platform: only what this project calls.
package com.intellij.xdebugger;

/** Told when a debug session pauses. */
public interface XDebugSessionListener {
  default void sessionPaused() { }
}
