// Stand-in for the host platform: only what this project calls.
package com.intellij.execution.runners;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.RunProfile;
import com.intellij.execution.ui.RunContentDescriptor;

/** Runs a run profile for an executor. */
public interface ProgramRunner<Settings> {
  com.intellij.openapi.extensions.ExtensionPointName<ProgramRunner<?>> PROGRAM_RUNNER_EP =
    com.intellij.openapi.extensions.ExtensionPointName.create("com.intellij.programRunner");

  String getRunnerId();

  boolean canRun(String executorId, RunProfile profile);

  void execute(ExecutionEnvironment environment) throws ExecutionException;

  /** Told of the started run's content. */
  interface Callback {
    void processStarted(RunContentDescriptor descriptor);
  }
}
