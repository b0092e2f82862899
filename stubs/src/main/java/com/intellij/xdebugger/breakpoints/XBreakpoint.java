// Stand-in for the host platform: only what this project calls.
package com.intellij.xdebugger.breakpoints;

/** A breakpoint the user set, with its properties. */
public interface XBreakpoint<P> {
  P getProperties();
}
