// Stand-in for the host platform: only what this project calls.
package com.intellij.execution;

/** The host's run texts; their resources are not here, so a message is its key. */
public final class ExecutionBundle {
  private ExecutionBundle() { }

  public static String message(String key, Object... params) { return key; }
}
