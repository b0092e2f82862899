// Stand-in for the host platform: only what this project calls.
package com.intellij.xdebugger.attach;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.process.ProcessInfo;
import com.intellij.openapi.project.Project;

/** An attach debugger for processes of this machine. */
public interface XLocalAttachDebugger extends XAttachDebugger {
  void attachDebugSession(Project project, ProcessInfo processInfo) throws ExecutionException;

  @Override
  default void attachDebugSession(Project project, XAttachHost host, ProcessInfo processInfo) throws ExecutionException {
    attachDebugSession(project, processInfo);
  }
}
