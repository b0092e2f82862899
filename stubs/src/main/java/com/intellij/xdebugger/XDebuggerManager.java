// Stand-in for the host platform: only what this project calls.
package com.intellij.xdebugger;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.openapi.project.Project;
import com.intellij.xdebugger.breakpoints.XBreakpointManager;
import com.intellij.xdebugger.impl.XDebugSessionImpl;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** The debug sessions and breakpoints of a project. */
public class XDebuggerManager {
  private static final Map<Project, XDebuggerManager> INSTANCES = new ConcurrentHashMap<>();

  private final Project myProject;
  private final XBreakpointManager myBreakpointManager = new XBreakpointManager();
  private final List<XDebugSession> mySessions = new CopyOnWriteArrayList<>();

  private XDebuggerManager(Project project) { myProject = project; }

  public static XDebuggerManager getInstance(Project project) {
    // One manager per project is kept in this static map; the platform keeps it as a project
    // service instead.
    return INSTANCES.computeIfAbsent(project, XDebuggerManager::new);
  }

  public XBreakpointManager getBreakpointManager() { return myBreakpointManager; }

  /** Starts a session of the run: the starter makes its debug process. */
  public XDebugSession startSession(ExecutionEnvironment environment, XDebugProcessStarter starter) throws ExecutionException {
    return startSession(environment.getRunProfile().getName(), environment.getRunProfile(), starter);
  }

  public XDebugSession startSessionAndShowTab(String sessionName, Object contentToReuse, XDebugProcessStarter starter)
    throws ExecutionException {
    // The stub ignores contentToReuse and opens no tab, unlike the platform.
    return startSession(sessionName, null, starter);
  }

  private XDebugSession startSession(String sessionName, com.intellij.execution.configurations.RunProfile runProfile,
                                     XDebugProcessStarter starter) throws ExecutionException {
    XDebugSessionImpl session = new XDebugSessionImpl(myProject, sessionName);
    session.setRunProfile(runProfile);
    mySessions.add(session);
    session.init(starter, myBreakpointManager);
    myProject.getMessageBus().syncPublisher(TOPIC).processStarted(session.getDebugProcess());
    return session;
  }

  /**
   * Stopped sessions are never removed here, so they stay in this array; the platform drops a
   * session once it stops.
   */
  public XDebugSession[] getDebugSessions() { return mySessions.toArray(new XDebugSession[0]); }

  /** The debug processes of the class, of the sessions started here. */
  public <T extends XDebugProcess> java.util.List<? extends T> getDebugProcesses(Class<T> processClass) {
    java.util.List<T> processes = new java.util.ArrayList<>();
    for (XDebugSession session : mySessions) {
      if (processClass.isInstance(session.getDebugProcess())) processes.add(processClass.cast(session.getDebugProcess()));
    }
    return processes;
  }

  /** The last session started that has not stopped, or null. */
  public XDebugSession getCurrentSession() {
    for (int i = mySessions.size() - 1; i >= 0; i--) {
      if (!mySessions.get(i).isStopped()) return mySessions.get(i);
    }
    return null;
  }

  /** Where debug processes that start are announced. */
  public static final com.intellij.util.messages.Topic<XDebuggerManagerListener> TOPIC =
    new com.intellij.util.messages.Topic<>("XDebuggerManager events", XDebuggerManagerListener.class);
}
