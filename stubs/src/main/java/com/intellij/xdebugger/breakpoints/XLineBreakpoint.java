// Stand-in for the host platform: only what this project calls.
package com.intellij.xdebugger.breakpoints;

/** A breakpoint on a line (0-based) of a file given by its URL. */
public interface XLineBreakpoint<P> extends XBreakpoint<P> {
  String getFileUrl();

  int getLine();
}
