package com.selradex.execution;

import com.intellij.execution.DefaultExecutionResult;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.ExecutionResult;
import com.intellij.execution.configurations.RunProfile;
import com.intellij.execution.configurations.RunProfileState;
import com.intellij.execution.executors.DefaultRunExecutor;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.execution.runners.ProgramRunner;
import com.intellij.execution.ui.RunContentDescriptor;

import org.jetbrains.annotations.NotNull;

/** Runs Go configurations: a building state first builds its binary, then the state starts and the run is shown. */
public class GoBuildingRunner implements ProgramRunner<Object> {
  @Override
  public @NotNull String getRunnerId() { return "GoBuildingRunner"; }

  @Override
  public boolean canRun(@NotNull String executorId, @NotNull RunProfile profile) {
    return DefaultRunExecutor.EXECUTOR_ID.equals(executorId) && profile instanceof GoRunConfigurationBase<?>;
  }

  @Override
  public void execute(@NotNull ExecutionEnvironment environment) throws ExecutionException {
    RunProfileState state = environment.getRunProfile().getState(environment.getExecutor(), environment);
    if (state == null) return;
    if (state instanceof GoBuildingRunningState<?> building) building.build();
    ExecutionResult result = state.execute(environment.getExecutor(), this);
    RunContentDescriptor descriptor = new RunContentDescriptor(
      result instanceof DefaultExecutionResult r ? r.getExecutionConsole() : null, result.getProcessHandler(), null,
      environment.getRunProfile().getName());
    if (environment.getCallback() != null) environment.getCallback().processStarted(descriptor);
  }
}
