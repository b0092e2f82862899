// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.wm;

/** The ids of the host's tool windows. */
public interface ToolWindowId {
  String RUN = "Run";
  String DEBUG = "Debug";
}
