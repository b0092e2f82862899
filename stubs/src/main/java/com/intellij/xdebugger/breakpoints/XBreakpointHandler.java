// Stand-in for the host platform: only what this project calls.
package com.intellij.xdebugger.breakpoints;

/** What a debug process does with the breakpoints the session hands it. */
public abstract class XBreakpointHandler<B extends XBreakpoint<?>> {
  public abstract void registerBreakpoint(B breakpoint);

  public abstract void unregisterBreakpoint(B breakpoint, boolean temporary);
}
