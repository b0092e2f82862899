// Stand-in for the host platform: only what this project calls.
package com.intellij.xdebugger.attach;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.process.ProcessInfo;
import com.intellij.openapi.project.Project;

/** Attaches a debug session to a process of a host. */
public interface XAttachDebugger {
  String getDebuggerDisplayName();

  void attachDebugSession(Project project, XAttachHost host, ProcessInfo processInfo) throws ExecutionException;
}
