// Stand-in for the host platform: only what this project calls.
package com.intellij.xdebugger;

import com.intellij.openapi.project.Project;
import com.intellij.xdebugger.frame.XStackFrame;
import com.intellij.xdebugger.frame.XSuspendContext;

/** One debug session: its project, whether it has stopped, its views. */
public interface XDebugSession {
  Project getProject();

  boolean isStopped();

  void rebuildViews();

  XDebugProcess getDebugProcess();

  /** The debug process tells that the program stopped (at a breakpoint, after a step). */
  void positionReached(XSuspendContext suspendContext);

  boolean isSuspended();

  XSuspendContext getSuspendContext();

  /** The top frame of the active stack of the stop, or null while running. */
  XStackFrame getCurrentStackFrame();

  void stop();

  /** Shows the user an error of the debugger (a command that failed). */
  void reportError(String message);

  /** Shows the breakpoint as one the debugger could not set, with the debugger's reason. */
  void setBreakpointInvalid(com.intellij.xdebugger.breakpoints.XLineBreakpoint<?> breakpoint, String errorMessage);

  /** The run configuration the session debugs, or null when it was started without one. */
  default com.intellij.execution.configurations.RunProfile getRunProfile() { return null; }

  /** A listener told when this session pauses. */
  default void addSessionListener(XDebugSessionListener listener) { }
}
