package com.selradex.execution;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.RunProfile;
import com.intellij.execution.configurations.RunProfileState;
import com.intellij.execution.executors.DefaultDebugExecutor;
import com.intellij.execution.process.ProcessEvent;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.process.ProcessListener;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.execution.ui.RunContentDescriptor;
import com.intellij.openapi.util.Key;
import com.intellij.xdebugger.XDebugProcess;
import com.intellij.xdebugger.XDebugProcessStarter;
import com.intellij.xdebugger.XDebugSession;
import com.intellij.xdebugger.XDebuggerManager;
import com.selradex.dlv.DlvDebugProcess;
import com.selradex.dlv.DlvDisconnectOption;
import com.selradex.dlv.DlvRemoteVmConnection;
import com.selradex.util.GoExecutor;
import org.jetbrains.annotations.NotNull;

import java.net.InetSocketAddress;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Debugs Go configurations: the binary is built without optimizations, started under a headless Delve on this
 * machine, and a debug session with a Delve debug process connected to it is started.
 */
public class GoDebugRunner extends GoBuildingRunner {
  private static final Pattern LISTENING = Pattern.compile("listening at: ([0-9.]+):(\\d+)");
  private static final int START_TIMEOUT_SECONDS = 120;

  @Override
  public @NotNull String getRunnerId() { return "GoDebugRunner"; }

  @Override
  public boolean canRun(@NotNull String executorId, @NotNull RunProfile profile) {
    return DefaultDebugExecutor.EXECUTOR_ID.equals(executorId) && profile instanceof GoBuildingRunConfiguration<?>;
  }

  @Override
  public void execute(@NotNull ExecutionEnvironment environment) throws ExecutionException {
    RunProfileState state = environment.getRunProfile().getState(environment.getExecutor(), environment);
    if (!(state instanceof GoBuildingRunningState<?> building)) return;
    GoBuildingRunConfiguration<?> configuration = building.getConfiguration();
    String goToolParams = configuration.getGoToolParams();
    // Optimizations off, so the locals stay readable at a stop.
    configuration.setGoParams(goToolParams + " -gcflags=all=-N");
    try {
      building.build();
    }
    finally {
      configuration.setGoParams(goToolParams);
    }

    CompletableFuture<InetSocketAddress> listening = new CompletableFuture<>();
    StringBuffer output = new StringBuffer();
    ProcessHandler dlv = GoExecutor.in(configuration.getProject(), building.myModule)
      .withExePath(System.getProperty("dlv.path", "dlv"))
      .withWorkDirectory(configuration.getWorkingDirectory())
      .withExtraEnvironment(configuration.getCustomEnvironment())
      .withParameters("exec", building.getOutputFilePath(), "--headless", "--api-version=2", "--listen=127.0.0.1:0", "--")
      .withParameters(GoRunningState.splitParameters(configuration.getParams()))
      .withProcessListener(new ProcessListener() {
        @Override
        public void onTextAvailable(@NotNull ProcessEvent event, @NotNull Key outputType) {
          output.append(event.getText());
          Matcher address = LISTENING.matcher(output);
          if (address.find()) listening.complete(new InetSocketAddress(address.group(1), Integer.parseInt(address.group(2))));
        }

        @Override
        public void processTerminated(@NotNull ProcessEvent event) {
          listening.completeExceptionally(new ExecutionException("Delve ended: " + output.toString().trim()));
        }
      })
      .createProcessHandler();
    dlv.startNotify();
    InetSocketAddress address;
    try {
      address = listening.get(START_TIMEOUT_SECONDS, TimeUnit.SECONDS);
    }
    catch (Exception e) {
      dlv.destroyProcess();
      throw e.getCause() instanceof ExecutionException cause ? cause : new ExecutionException(e);
    }

    RunContentDescriptor descriptor = new RunContentDescriptor(null, dlv, null, configuration.getName());
    XDebuggerManager.getInstance(configuration.getProject()).startSession(environment, new XDebugProcessStarter() {
      @Override
      public @NotNull XDebugProcess start(@NotNull XDebugSession session) {
        DlvDebugProcess process = new DlvDebugProcess(session, new DlvRemoteVmConnection(DlvDisconnectOption.KILL), null, false);
        process.connect(address);
        return process;
      }
    });
    if (environment.getCallback() != null) environment.getCallback().processStarted(descriptor);
  }
}
