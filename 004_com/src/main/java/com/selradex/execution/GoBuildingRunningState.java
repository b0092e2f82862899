package com.selradex.execution;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.process.ProcessEvent;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.process.ProcessListener;
import com.intellij.execution.process.ProcessOutputType;
import com.intellij.openapi.util.Key;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.execution.target.value.TargetValue;
import com.intellij.openapi.module.Module;
import com.selradex.execution.target.GoCommandLineSetup;
import com.selradex.util.GoCommandLineParameter;
import com.selradex.util.GoExecutor;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A state that first builds the configuration's target into a binary (the building runner does that, see
 * {@link #build()}) and then runs the binary.
 */
public abstract class GoBuildingRunningState<T extends GoBuildingRunConfiguration<?>> extends GoRunningState<T> {
  private @Nullable String myOutputFilePath;

  protected GoBuildingRunningState(@NotNull ExecutionEnvironment env, @Nullable Module module, @NotNull T configuration) {
    super(env, module, configuration);
  }

  /** What go build gets: the package, directory or files; null when nothing is to be built. */
  public abstract @Nullable List<GoCommandLineParameter> getBuildingTarget();

  /** Whether the run starts a binary built beforehand. */
  public boolean isBuildable() { return myConfiguration.isBuildable(); }

  /** go build with the state's own flags, before the common flags, the output and the target. */
  protected abstract GoExecutor createBuildExecutorInner() throws ExecutionException;

  /** The full build: the go tool's flags, the output binary and the target. */
  public @NotNull GoExecutor createBuildExecutor() throws ExecutionException {
    GoExecutor executor = createBuildExecutorInner()
      .withParameters(splitParameters(myConfiguration.getGoToolParams()))
      .withParameters("-o", getOutputFilePath());
    List<GoCommandLineParameter> target = getBuildingTarget();
    if (target != null) {
      List<String> values = new ArrayList<>();
      GoCommandLineSetup setup = new GoCommandLineSetup();
      for (GoCommandLineParameter parameter : target) {
        parameter.prepare(setup);
        values.add(localValue(parameter));
      }
      executor.withParameters(values);
    }
    return patchByExtensions(executor, CommandLineType.BUILD);
  }

  /** Builds the binary (the building runner calls it before the run); a failed build stops the run with go's output. */
  public void build() throws ExecutionException {
    StringBuffer output = new StringBuffer();
    GoExecutor.ExecutionResult result = createBuildExecutor().withProcessListener(new ProcessListener() {
      @Override
      public void onTextAvailable(@NotNull ProcessEvent event, @NotNull Key outputType) {
        if (outputType != ProcessOutputType.SYSTEM) output.append(event.getText());
      }
    }).executeAndGetResult();
    if (result.status != GoExecutor.ExecutionResult.Status.SUCCEEDED) {
      if (result.exception != null) throw result.exception;
      throw new ExecutionException(output.length() > 0 ? output.toString().trim() : String.valueOf(result.message));
    }
  }

  /** The arguments the built binary is started with: the program's arguments. */
  public @NotNull List<String> getBinaryParameters() { return splitParameters(myConfiguration.getParams()); }

  /** Runs the built binary with the program's arguments. */
  protected GoExecutor createRunExecutor() throws ExecutionException {
    return patchByExtensions(GoExecutor.in(myConfiguration.getProject(), myModule)
      .withExePath(getOutputFilePath())
      .withWorkDirectory(myConfiguration.getWorkingDirectory())
      .withExtraEnvironment(myConfiguration.getCustomEnvironment())
      .withPassParentEnvironment(myConfiguration.isPassParentEnvironment())
      .withParameters(splitParameters(myConfiguration.getParams())), CommandLineType.RUN);
  }

  @Override
  protected @NotNull ProcessHandler startProcess() throws ExecutionException {
    return createRunExecutor().createProcessHandler();
  }

  /** The binary built, a fresh temporary file unless set. */
  public @NotNull String getOutputFilePath() throws ExecutionException {
    if (myOutputFilePath == null) {
      try {
        File file = File.createTempFile("go_build_", ".exe");
        file.deleteOnExit();
        myOutputFilePath = file.getAbsolutePath();
      }
      catch (IOException e) {
        throw new ExecutionException(e);
      }
    }
    return myOutputFilePath;
  }

  public void setOutputFilePath(@Nullable String outputFilePath) { myOutputFilePath = outputFilePath; }

  /** The parameter's value on the local target it was prepared for. */
  private static @NotNull String localValue(@NotNull GoCommandLineParameter parameter) throws ExecutionException {
    TargetValue<String> value = parameter.toValue();
    try {
      return value.getTargetValue().blockingGet(0);
    }
    catch (Exception e) {
      throw new ExecutionException(e);
    }
  }
}
