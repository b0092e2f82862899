// Stand-in for the host platform: only what this project calls.
package com.intellij.xdebugger;

import com.intellij.xdebugger.breakpoints.XBreakpointHandler;

/** A running debugger of one debug session. */
public abstract class XDebugProcess {
  private final XDebugSession mySession;

  protected XDebugProcess() { this(null); }

  protected XDebugProcess(XDebugSession session) { mySession = session; }

  public XDebugSession getSession() { return mySession; }

  /** The handlers the session hands the breakpoints to; none by default. */
  public XBreakpointHandler<?>[] getBreakpointHandlers() { return new XBreakpointHandler<?>[0]; }

  /** The smart step into of this process; null when it has none. */
  public com.intellij.xdebugger.stepping.XSmartStepIntoHandler<?> getSmartStepIntoHandler() { return null; }

  /** Called once the session has handed the breakpoints over: the program may go on. */
  public void sessionInitialized() { }

  /** Ends the debugged program's session. */
  public void stop() { }
}
