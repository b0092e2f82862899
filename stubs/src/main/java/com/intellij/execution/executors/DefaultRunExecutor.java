// Stand-in for the host platform: only what this project calls.
package com.intellij.execution.executors;

import com.intellij.execution.Executor;

/** The plain "Run" executor. */
public class DefaultRunExecutor extends Executor {
  public static final String EXECUTOR_ID = "Run";
  private static final DefaultRunExecutor INSTANCE = new DefaultRunExecutor();

  public static Executor getRunExecutorInstance() { return INSTANCE; }

  @Override public String getId() { return EXECUTOR_ID; }
}
