// Stand-in for the host platform: only what this project calls.
package com.intellij.execution;

import com.intellij.execution.process.ProcessHandler;

/** What a started run gives: the handler of its process. */
public interface ExecutionResult {
  ProcessHandler getProcessHandler();
}
