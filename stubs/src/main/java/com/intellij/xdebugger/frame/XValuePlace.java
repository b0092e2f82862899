// Stand-in for the host platform: only what this project calls.
package com.intellij.xdebugger.frame;

/** Where a value is shown. */
public enum XValuePlace {
  TREE, TOOLTIP
}
