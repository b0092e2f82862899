// Stand-in for the host platform: only what this project calls.
package com.intellij.xdebugger.frame;

/** A stopped thread (goroutine): its name and top frame. */
public abstract class XExecutionStack {
  private final String myDisplayName;

  protected XExecutionStack(String displayName) { myDisplayName = displayName; }

  public final String getDisplayName() { return myDisplayName; }

  public abstract XStackFrame getTopFrame();
}
