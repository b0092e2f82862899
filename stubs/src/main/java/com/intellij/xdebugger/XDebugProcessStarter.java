// Stand-in for the host platform: only what this project calls.
package com.intellij.xdebugger;

import com.intellij.execution.ExecutionException;

/** Makes the debug process of a session the manager starts. */
public abstract class XDebugProcessStarter {
  public abstract XDebugProcess start(XDebugSession session) throws ExecutionException;
}
