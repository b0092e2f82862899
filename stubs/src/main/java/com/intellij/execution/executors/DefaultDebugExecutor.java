// Stand-in for the host platform: only what this project calls.
package com.intellij.execution.executors;

import com.intellij.execution.Executor;

/** The plain "Debug" executor. */
public class DefaultDebugExecutor extends Executor {
  public static final String EXECUTOR_ID = "Debug";
  private static final DefaultDebugExecutor INSTANCE = new DefaultDebugExecutor();

  public static Executor getDebugExecutorInstance() { return INSTANCE; }

  @Override public String getId() { return EXECUTOR_ID; }
}
