// Stand-in for the host platform: only what this project calls.
package com.intellij.execution.runners;

import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;

/** Reports failures of runs. */
public final class ExecutionUtil {
  private static final Logger LOG = Logger.getInstance(ExecutionUtil.class);

  private ExecutionUtil() { }

  public static void handleExecutionError(Project project, String toolWindowId, String taskName, Throwable e) {
    LOG.warn("Cannot run " + taskName + " (" + toolWindowId + ")", e);
  }
}
