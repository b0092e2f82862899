// Stand-in for the host platform: only what this project calls.
package com.intellij.xdebugger.impl;

import com.intellij.execution.ExecutionException;
import com.intellij.openapi.project.Project;
import com.intellij.xdebugger.XDebugProcess;
import com.intellij.xdebugger.XDebugProcessStarter;
import com.intellij.xdebugger.XDebugSession;
import com.intellij.xdebugger.breakpoints.XBreakpoint;
import com.intellij.xdebugger.breakpoints.XBreakpointHandler;
import com.intellij.xdebugger.breakpoints.XBreakpointManager;
import com.intellij.xdebugger.frame.XExecutionStack;
import com.intellij.xdebugger.frame.XStackFrame;
import com.intellij.xdebugger.frame.XSuspendContext;

/**
 * A debug session: the starter makes its process, the breakpoints are handed to the process's handlers, then the
 * process is told the session is ready; the process reports stops through {@link #positionReached}.
 */
public class XDebugSessionImpl implements XDebugSession {
  private final Project myProject;
  private final String mySessionName;
  private XDebugProcess myDebugProcess;
  private volatile XSuspendContext mySuspendContext;
  private volatile boolean myStopped;

  public XDebugSessionImpl(Project project, String sessionName) {
    myProject = project;
    mySessionName = sessionName;
  }

  /** Makes the process with the starter, hands it the breakpoints of the manager, and lets it go on. */
  public void init(XDebugProcessStarter starter, XBreakpointManager breakpoints) throws ExecutionException {
    myDebugProcess = starter.start(this);
    for (XBreakpointHandler<?> handler : myDebugProcess.getBreakpointHandlers()) {
      for (XBreakpoint<?> breakpoint : breakpoints.getAllBreakpoints()) register(handler, breakpoint);
    }
    myDebugProcess.sessionInitialized();
  }

  @SuppressWarnings("unchecked")
  private static <B extends XBreakpoint<?>> void register(XBreakpointHandler<B> handler, XBreakpoint<?> breakpoint) {
    try {
      handler.registerBreakpoint((B)breakpoint);
    }
    catch (ClassCastException ignored) {
      // a breakpoint of a kind the handler does not take
    }
  }

  public String getSessionName() { return mySessionName; }

  private com.intellij.execution.configurations.RunProfile myRunProfile;

  @Override public com.intellij.execution.configurations.RunProfile getRunProfile() { return myRunProfile; }

  public void setRunProfile(com.intellij.execution.configurations.RunProfile runProfile) { myRunProfile = runProfile; }

  @Override public Project getProject() { return myProject; }

  @Override public boolean isStopped() { return myStopped; }

  @Override public void rebuildViews() { }

  @Override public XDebugProcess getDebugProcess() { return myDebugProcess; }

  @Override
  public synchronized void positionReached(XSuspendContext suspendContext) {
    mySuspendContext = suspendContext;
    notifyAll();
    for (com.intellij.xdebugger.XDebugSessionListener listener : myListeners) listener.sessionPaused();
  }

  private final java.util.List<com.intellij.xdebugger.XDebugSessionListener> myListeners = new java.util.concurrent.CopyOnWriteArrayList<>();

  /** Told each time the program stops. */
  @Override
  public void addSessionListener(com.intellij.xdebugger.XDebugSessionListener listener) { myListeners.add(listener); }

  @Override public boolean isSuspended() { return mySuspendContext != null; }

  @Override public XSuspendContext getSuspendContext() { return mySuspendContext; }

  @Override
  public XStackFrame getCurrentStackFrame() {
    XSuspendContext context = mySuspendContext;
    XExecutionStack stack = context == null ? null : context.getActiveExecutionStack();
    return stack == null ? null : stack.getTopFrame();
  }

  /** Waits until the program stops or the session ends; whether it stopped. */
  public synchronized boolean waitForSuspend(long timeoutMillis) throws InterruptedException {
    long end = System.currentTimeMillis() + timeoutMillis;
    while (mySuspendContext == null && !myStopped) {
      long left = end - System.currentTimeMillis();
      if (left <= 0) break;
      wait(left);
    }
    return mySuspendContext != null;
  }

  /** The errors reported, the last one last. */
  private final java.util.List<String> myErrors = new java.util.concurrent.CopyOnWriteArrayList<>();

  @Override
  public void reportError(String message) { myErrors.add(message); }

  public java.util.List<String> getReportedErrors() { return myErrors; }

  /** The breakpoints the debugger could not set, with its reasons. */
  private final java.util.Map<XBreakpoint<?>, String> myInvalidBreakpoints = new java.util.concurrent.ConcurrentHashMap<>();

  @Override
  public void setBreakpointInvalid(com.intellij.xdebugger.breakpoints.XLineBreakpoint<?> breakpoint, String errorMessage) {
    myInvalidBreakpoints.put(breakpoint, errorMessage);
  }

  /** Why the debugger could not set the breakpoint, or null. */
  public String getBreakpointError(XBreakpoint<?> breakpoint) { return myInvalidBreakpoints.get(breakpoint); }

  @Override
  public synchronized void stop() {
    if (myStopped) return;
    myStopped = true;
    mySuspendContext = null;
    if (myDebugProcess != null) myDebugProcess.stop();
    notifyAll();
  }
}
