// Stand-in for the host platform: only what this project calls.
package com.intellij.xdebugger;

/** The host's debugger texts; their resources are not here, so a message is its key. */
public final class XDebuggerBundle {
  private XDebuggerBundle() { }

  public static String message(String key, Object... params) { return key; }
}
