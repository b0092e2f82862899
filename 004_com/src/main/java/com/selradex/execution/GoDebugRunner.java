package com.selradex.execution;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.RunProfile;
import com.intellij.execution.executors.DefaultDebugExecutor;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.selradex.util.GoHistoryProcessListener;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.function.Supplier;

/**
 * Debugs Go configurations: the binary is built without optimizations and inlining, started under a headless Delve on this
 * machine, and a debug session with a Delve debug process connected to it is started.
 */
public class GoDebugRunner extends GoBuildingRunner {
  @Override
  public @NotNull String getRunnerId() { return "GoDebugRunner"; }

  @Override
  public boolean canRun(@NotNull String executorId, @NotNull RunProfile profile) {
    return DefaultDebugExecutor.EXECUTOR_ID.equals(executorId) && profile instanceof GoBuildingRunConfiguration<?>;
  }

  @Override
  public void execute(@NotNull ExecutionEnvironment environment) throws ExecutionException {
    if (!(environment.getRunProfile() instanceof GoBuildingRunConfiguration<?> configuration)) return;
    String goToolParams = configuration.getGoToolParams();
    // Optimizations and inlining off, so each function keeps its frame and the locals stay readable at a stop.
    configuration.setGoParams(goToolParams + " \"-gcflags=all=-N -l\"");
    try {
      super.execute(environment);
    }
    finally {
      configuration.setGoParams(goToolParams);
    }
  }

  @Override
  protected @NotNull GoStarter createStarter(@NotNull GoRunningState<?> state,
                                             @NotNull GoHistoryProcessListener historyProcessListener,
                                             @NotNull Supplier<@Nullable String> outputFilePath,
                                             int compilationExitCode) {
    return new GoDebugStarter(outputFilePath, historyProcessListener, compilationExitCode);
  }
}
