/*
 * Runs Go configurations under the default run executor. execute gets the profile's state and, for
 * a building state, builds the binary first. It then hands the built path to a GoStarter, which
 * executes the state and wraps the result in a run descriptor. GoDebugStarter instead starts the
 * built binary under a headless Delve, waits for Delve to print its listening address, and opens a
 * debug session connected to it.
 */
package com.selradex.execution;

import com.selradex.dlv.DlvDebugProcess;
import com.selradex.dlv.DlvDisconnectOption;
import com.selradex.dlv.DlvRemoteVmConnection;
import com.selradex.dlv.replay.DlvRecordAndDebugExecutor;
import com.selradex.util.GoExecutor;
import com.selradex.util.GoHistoryProcessListener;
import com.intellij.execution.DefaultExecutionResult;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.ExecutionResult;
import com.intellij.execution.configurations.RunProfile;
import com.intellij.execution.configurations.RunProfileState;
import com.intellij.execution.executors.DefaultRunExecutor;
import com.intellij.execution.process.ProcessEvent;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.process.ProcessListener;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.execution.runners.ProgramRunner;
import com.intellij.execution.ui.RunContentDescriptor;
import com.intellij.openapi.util.Key;
import com.intellij.xdebugger.XDebugProcess;
import com.intellij.xdebugger.XDebugProcessStarter;
import com.intellij.xdebugger.XDebugSession;
import com.intellij.xdebugger.XDebuggerManager;

import java.net.InetSocketAddress;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Runs Go configurations: a building state first builds its binary, then the runner's starter starts what was built
 * (the program itself, or the program under Delve) and the run is shown.
 */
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
    RunContentDescriptor descriptor;
    // A state that is not a Go running state skips the build and the starter entirely.
    if (state instanceof GoRunningState<?> goState) {
      GoHistoryProcessListener history = new GoHistoryProcessListener();
      String outputFilePath = null;
      if (goState instanceof GoBuildingRunningState<?> building) {
        // build throws on a failed build, so a failed build never reaches the starter.
        building.build();
        // outputFilePath stays null for Go states that do not build.
        outputFilePath = building.getOutputFilePath();
      }
      // The variable is copied into an effectively final local so the supplier lambda can capture
      // it.
      String builtFile = outputFilePath;
      descriptor = createStarter(goState, history, () -> builtFile, 0).start(goState, environment, this);
    }
    else {
      // The state is executed directly and shown with the same descriptor layout a starter uses.
      descriptor = GoStarter.show(state.execute(environment.getExecutor(), this), environment);
    }
    // GoDebugStarter returns null for non-building states, and in that case the callback is not
    // notified.
    if (descriptor != null && environment.getCallback() != null) environment.getCallback().processStarted(descriptor);
  }

  /** What starts the built program, once the build ended with the given exit code (the runner's build stops on a failure). */
  protected @NotNull GoStarter createStarter(@NotNull GoRunningState<?> state,
                                             @NotNull GoHistoryProcessListener historyProcessListener,
                                             @NotNull Supplier<@Nullable String> outputFilePath,
                                             int compilationExitCode) {
    // The compilation exit code passed in here is stored on the starter, and start checks it
    // before doing anything else.
    return new GoStarter(outputFilePath, historyProcessListener, compilationExitCode);
  }

  /** Starts the state's process; the history listener hears its output. */
  public static class GoStarter {
    /**
     * The output path is given as a supplier, so the path is read only when a starter needs it.
     */
    protected final @NotNull Supplier<@Nullable String> myOutputFilePath;
    protected final @NotNull GoHistoryProcessListener myHistoryProcessListener;
    protected final int myCompilationExitCode;

    public GoStarter(@NotNull Supplier<@Nullable String> outputFilePath, @NotNull GoHistoryProcessListener historyProcessListener,
                     int compilationExitCode) {
      myOutputFilePath = outputFilePath;
      myHistoryProcessListener = historyProcessListener;
      myCompilationExitCode = compilationExitCode;
    }

    /** Lets a starter adjust the state (its listeners) before its process starts; nothing by default. */
    protected void patchBuildingState(@NotNull GoRunningState<?> state) {
    }

    public @Nullable RunContentDescriptor start(@NotNull GoRunningState<?> state, @NotNull ExecutionEnvironment environment,
                                                @NotNull ProgramRunner<?> runner) throws ExecutionException {
      // A nonzero compilation code stops the start, with the history listener's collected output,
      // joined and trimmed, as the message.
      if (myCompilationExitCode != 0) throw new ExecutionException(String.join("", myHistoryProcessListener.getOutput()).trim());
      // The hook runs before the history listener is added and the state executes, so any
      // listeners it adds are in place when the process starts.
      patchBuildingState(state);
      state.addProcessListener(myHistoryProcessListener);
      return show(state.execute(environment.getExecutor(), runner), environment);
    }

    static @NotNull RunContentDescriptor show(@NotNull ExecutionResult result, @NotNull ExecutionEnvironment environment) {
      // A console is attached only when the result is a DefaultExecutionResult. Otherwise the
      // descriptor has the process handler and no console.
      return new RunContentDescriptor(result instanceof DefaultExecutionResult r ? r.getExecutionConsole() : null,
                                      result.getProcessHandler(), null, environment.getRunProfile().getName());
    }
  }

  /**
   * Starts the built binary under a headless Delve on this machine, and a debug session with a Delve debug process
   * connected to it. Under the record-and-debug executor Delve records the run with rr and replays it.
   */
  public static class GoDebugStarter extends GoStarter {
    private static final Pattern LISTENING = Pattern.compile("listening at: ([0-9.]+):(\\d+)");
    private static final int START_TIMEOUT_SECONDS = 120;

    public GoDebugStarter(@NotNull Supplier<@Nullable String> outputFilePath, @NotNull GoHistoryProcessListener historyProcessListener,
                          int compilationExitCode) {
      super(outputFilePath, historyProcessListener, compilationExitCode);
    }

    @Override
    public @Nullable RunContentDescriptor start(@NotNull GoRunningState<?> state, @NotNull ExecutionEnvironment environment,
                                                @NotNull ProgramRunner<?> runner) throws ExecutionException {
      if (myCompilationExitCode != 0) throw new ExecutionException(String.join("", myHistoryProcessListener.getOutput()).trim());
      // Only a building state has a binary to hand to Delve, so other states start nothing and
      // return null.
      if (!(state instanceof GoBuildingRunningState<?> building)) return null;
      patchBuildingState(state);
      GoBuildingRunConfiguration<?> configuration = building.getConfiguration();
      CompletableFuture<InetSocketAddress> listening = new CompletableFuture<>();
      StringBuffer output = new StringBuffer();
      // Under the record-and-debug executor, Delve is given the rr backend below.
      boolean record = DlvRecordAndDebugExecutor.EXECUTOR_ID.equals(environment.getExecutor().getId());
      // The Delve executable comes from the dlv.path system property, or "dlv" by default.
      // Listening on port 0 lets the system choose a free port, which is then read back from
      // Delve's output.
      GoExecutor executor = GoExecutor.in(configuration.getProject(), building.myModule)
        .withExePath(System.getProperty("dlv.path", "dlv"))
        .withWorkDirectory(configuration.getWorkingDirectory())
        .withExtraEnvironment(configuration.getCustomEnvironment())
        .withPassParentEnvironment(configuration.isPassParentEnvironment())
        .withParameters("exec", myOutputFilePath.get(), "--headless", "--api-version=2", "--listen=127.0.0.1:0");
      if (record) executor.withParameters("--backend=rr");
      // Everything after "--" goes to the debugged program, so Delve's own flags, including the rr
      // backend, must be added before it.
      executor.withParameters("--")
        .withParameters(building.getBinaryParameters())
        .withProcessListener(myHistoryProcessListener)
        .withProcessListener(new ProcessListener() {
          @Override
          public void onTextAvailable(@NotNull ProcessEvent event, @NotNull Key outputType) {
            // Output can arrive in pieces, so it is accumulated and the whole buffer is searched
            // each time. Calling complete again after the first match does not change the future.
            output.append(event.getText());
            Matcher address = LISTENING.matcher(output);
            if (address.find()) listening.complete(new InetSocketAddress(address.group(1), Integer.parseInt(address.group(2))));
          }

          @Override
          public void processTerminated(@NotNull ProcessEvent event) {
            // If Delve exits before printing an address, the wait fails with Delve's output. If
            // the address was already found, this has no effect.
            listening.completeExceptionally(new ExecutionException("Delve ended: " + output.toString().trim()));
          }
        });
      // The state itself is never executed here, so its listeners are moved onto the Delve process
      // instead.
      for (ProcessListener listener : state.getProcessListeners()) executor.withProcessListener(listener);
      ProcessHandler dlv = executor.createProcessHandler();
      // startNotify starts output delivery to the listeners, which is what can complete the
      // address future.
      dlv.startNotify();
      InetSocketAddress address;
      try {
        // Waits at most START_TIMEOUT_SECONDS for the address line.
        address = listening.get(START_TIMEOUT_SECONDS, TimeUnit.SECONDS);
      }
      catch (Exception e) {
        dlv.destroyProcess();
        // A termination failure arrives wrapped by the future and is unwrapped via getCause. A
        // timeout or interrupt has no such cause and is wrapped in a new ExecutionException.
        throw e.getCause() instanceof ExecutionException cause ? cause : new ExecutionException(e);
      }

      // The descriptor has no console and is backed by the Delve process handler.
      RunContentDescriptor descriptor = new RunContentDescriptor(null, dlv, null, configuration.getName());
      XDebuggerManager.getInstance(configuration.getProject()).startSession(environment, new XDebugProcessStarter() {
        @Override
        public @NotNull XDebugProcess start(@NotNull XDebugSession session) {
          DlvDebugProcess process = new DlvDebugProcess(session, new DlvRemoteVmConnection(DlvDisconnectOption.KILL), null, false);
          // The debug process connects to the address parsed from Delve's output.
          process.connect(address);
          return process;
        }
      });
      return descriptor;
    }
  }
}
