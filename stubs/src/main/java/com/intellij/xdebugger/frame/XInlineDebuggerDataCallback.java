// Stand-in for the host platform: only what this project calls.
package com.intellij.xdebugger.frame;

import com.intellij.xdebugger.XSourcePosition;

/** Told where a value's inline data should be shown. */
public abstract class XInlineDebuggerDataCallback {
  public abstract void computed(XSourcePosition position);
}
