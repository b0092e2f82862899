// Stand-in for the host platform: only what this project calls.
package com.intellij.xdebugger;

/** A running debugger of one debug session. */
public abstract class XDebugProcess {
  private final XDebugSession mySession;

  protected XDebugProcess() { this(null); }

  protected XDebugProcess(XDebugSession session) { mySession = session; }

  public XDebugSession getSession() { return mySession; }

  /** Ends the debugged program's session. */
  public void stop() { }
}
