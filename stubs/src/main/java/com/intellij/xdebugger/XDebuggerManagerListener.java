// Stand-in for the host platform: only what this project calls.
package com.intellij.xdebugger;

/** Told when a debug process starts. */
public interface XDebuggerManagerListener {
  default void processStarted(XDebugProcess debugProcess) { }
}
