// Stand-in for the host platform: only what this project calls.
package com.intellij.xdebugger.frame;

/** A stop of the program: the stack that stopped. */
public abstract class XSuspendContext {
  public XExecutionStack getActiveExecutionStack() { return null; }
}
