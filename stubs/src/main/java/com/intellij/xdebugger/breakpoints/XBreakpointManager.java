// Stand-in for the host platform: only what this project calls.
package com.intellij.xdebugger.breakpoints;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The breakpoints of a project. */
public class XBreakpointManager {
  private final List<XBreakpoint<?>> myBreakpoints = new CopyOnWriteArrayList<>();

  /** Adds a breakpoint on the line (0-based) of the file given by its URL. */
  public <P> XLineBreakpoint<P> addLineBreakpoint(String fileUrl, int line, P properties) {
    XLineBreakpoint<P> breakpoint = new XLineBreakpoint<>() {
      @Override public String getFileUrl() { return fileUrl; }
      @Override public int getLine() { return line; }
      @Override public P getProperties() { return properties; }
    };
    myBreakpoints.add(breakpoint);
    return breakpoint;
  }

  public void removeBreakpoint(XBreakpoint<?> breakpoint) { myBreakpoints.remove(breakpoint); }

  public XBreakpoint<?>[] getAllBreakpoints() { return myBreakpoints.toArray(new XBreakpoint<?>[0]); }
}
