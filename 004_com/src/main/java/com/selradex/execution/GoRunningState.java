package com.selradex.execution;

import com.intellij.execution.DefaultExecutionResult;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.ExecutionResult;
import com.intellij.execution.Executor;
import com.intellij.execution.configurations.RunProfileState;
import com.intellij.execution.impl.ConsoleViewImpl;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.process.ProcessListener;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.execution.runners.ProgramRunner;
import com.intellij.execution.ui.ConsoleView;
import com.intellij.openapi.module.Module;
import com.selradex.execution.extension.GoExecutorExtension;
import com.selradex.execution.extension.GoRunConfigurationExtension;
import com.intellij.execution.target.TargetedCommandLineBuilder;
import com.intellij.util.execution.ParametersListUtil;
import com.selradex.util.GoExecutor;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The state of a Go run configuration: starts its process and gives it a console. */
public abstract class GoRunningState<T extends GoRunConfigurationBase<?>> implements RunProfileState {
  /** What a command line is for: building, running a program or running tests. */
  public enum CommandLineType { BUILD, RUN, TEST }

  protected final @NotNull ExecutionEnvironment myEnvironment;
  protected final @Nullable Module myModule;
  protected final @NotNull T myConfiguration;
  /** Where the coverage profile goes, or null when coverage is not collected. */
  protected @Nullable String myCoverageLocation;
  /** Listeners given to the process this state starts. */
  private final List<ProcessListener> myProcessListeners = new CopyOnWriteArrayList<>();

  protected GoRunningState(@NotNull ExecutionEnvironment env, @Nullable Module module, @NotNull T configuration) {
    myEnvironment = env;
    myModule = module;
    myConfiguration = configuration;
  }

  public @NotNull T getConfiguration() { return myConfiguration; }

  public @NotNull ExecutionEnvironment getEnvironment() { return myEnvironment; }

  /** Work that must be done before the run, off the UI thread; nothing by default. */
  public void prepareStateInBGT() throws ExecutionException { }

  /** Starts the configuration's process. */
  protected abstract @NotNull ProcessHandler startProcess() throws ExecutionException;

  @Override
  public @NotNull ExecutionResult execute(@NotNull Executor executor, @NotNull ProgramRunner<?> runner) throws ExecutionException {
    ProcessHandler processHandler = startProcess();
    for (ProcessListener listener : myProcessListeners) processHandler.addProcessListener(listener);
    return execute(executor, runner, processHandler);
  }

  /** The listener hears the process this state starts (added before it starts). */
  public void addProcessListener(@NotNull ProcessListener listener) { myProcessListeners.add(listener); }

  public @NotNull List<ProcessListener> getProcessListeners() { return myProcessListeners; }

  public @NotNull ExecutionResult execute(@NotNull Executor executor, @NotNull ProgramRunner<?> runner,
                                          @NotNull ProcessHandler processHandler) throws ExecutionException {
    return new DefaultExecutionResult(createConsoleInner(executor, processHandler), processHandler);
  }

  /** The console that shows the process's output. */
  protected @Nullable ConsoleView createConsoleInner(@NotNull Executor executor, @NotNull ProcessHandler processHandler)
    throws ExecutionException {
    ConsoleView console = new ConsoleViewImpl(myConfiguration.getProject(), true);
    console.attachToProcess(processHandler);
    return console;
  }

  /** go, in the configuration's working directory with the Go-specific environment and its own. */
  protected @NotNull GoExecutor createCommonExecutor() throws ExecutionException {
    return GoExecutor.in(myConfiguration.getProject(), myModule)
      .withWorkDirectory(myConfiguration.getWorkingDirectory())
      .withExtraEnvironment(GoExecutorExtension.getGoSpecificEnvironment(myConfiguration.getProject(), myModule,
                                                                         myConfiguration.getCustomEnvironment()))
      .withExtraEnvironment(myConfiguration.getCustomEnvironment());
  }

  /** Lets the run-configuration extensions adjust a command line of this type: its parameters and its environment. */
  protected @NotNull GoExecutor patchByExtensions(@NotNull GoExecutor executor, @NotNull CommandLineType type) {
    TargetedCommandLineBuilder cmdLine = new TargetedCommandLineBuilder(null);
    cmdLine.setExePath(executor.getExePath() != null ? executor.getExePath() : "go");
    cmdLine.addParameters(executor.getParameters());
    ProgramRunner<?> runner = myEnvironment.getRunner();
    GoRunConfigurationExtension.patchCommandLines(this, null, cmdLine, runner != null ? runner.getRunnerId() : "", type);
    List<String> commands = cmdLine.build().collectCommandsSynchronously();
    executor.getParameters().clear();
    return executor.withParameters(commands.subList(1, commands.size())).withExtraEnvironment(cmdLine.getEnvironmentVariables());
  }

  /** The coverage flags common to building and testing: the counting mode that is safe with goroutines. */
  protected void addCommonCoverageFlags(@NotNull GoExecutor executor) {
    executor.withParameters("-covermode=atomic");
  }

  public void setCoverageLocation(@Nullable String coverageLocation) { myCoverageLocation = coverageLocation; }

  /** Runs once the process ended to make the coverage report; with nothing to convert, the callback runs at once. */
  public void processReport(@NotNull Runnable afterConversion) {
    afterConversion.run();
  }

  /** Splits typed parameters at whitespace; quotes keep a parameter that holds whitespace whole. */
  protected static @NotNull List<String> splitParameters(@NotNull String params) {
    return ParametersListUtil.parse(params, false, true);
  }
}
