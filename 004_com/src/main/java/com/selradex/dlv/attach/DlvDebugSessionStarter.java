/*
 * Starts a Delve debug session in the IDE by building a template Go application configuration,
 * choosing a free local socket address, running a subclass-supplied running state on a pooled
 * thread, and then opening a debugger tab on the UI thread. Subclasses supply the state, the
 * session name and the debug process starter. start() calls createState in the background,
 * createDebugProcessStarter once that state has executed, and customizeDebugSession after the tab
 * opens. Failures in the background step and in opening the session are both reported through
 * ExecutionUtil under the "Debug" title.
 */
package com.selradex.dlv.attach;

import com.selradex.execution.GoBuildingRunner;
import com.selradex.execution.GoConfigurationFactoryBase;
import com.selradex.execution.GoRunConfigurationBase;
import com.selradex.execution.GoRunUtil;
import com.selradex.execution.GoRunningState;
import com.selradex.execution.GoWslUtil;
import com.selradex.execution.application.GoApplicationConfiguration;
import com.selradex.execution.application.GoApplicationRunConfigurationType;
import com.selradex.sdk.GoSdkService;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.ExecutionResult;
import com.intellij.execution.Executor;
import com.intellij.execution.executors.DefaultDebugExecutor;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.execution.runners.ExecutionEnvironmentBuilder;
import com.intellij.execution.runners.ExecutionUtil;
import com.intellij.execution.runners.ProgramRunner;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.registry.Registry;
import com.intellij.util.net.NetUtils;
import com.intellij.xdebugger.XDebugProcessStarter;
import com.intellij.xdebugger.XDebugSession;
import com.intellij.xdebugger.XDebuggerManager;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Objects;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public abstract class DlvDebugSessionStarter {
  private final Project myProject;

  protected DlvDebugSessionStarter(@NotNull Project project) {
    myProject = project;
  }

  public void start() throws ExecutionException {
    // Open editors are saved first, so the files on disk match what the user sees before the state
    // runs.
    FileDocumentManager.getInstance().saveAllDocuments();

    GoConfigurationFactoryBase factory = GoApplicationRunConfigurationType.getInstance().getFactory();
    GoApplicationConfiguration configuration = (GoApplicationConfiguration)factory.createTemplateConfiguration(myProject);
    // A fresh template configuration has its default target name cleared and only carries the
    // project and executor into the environment below.
    configuration.setDefaultTargetName(null);
    Executor executor = DefaultDebugExecutor.getDebugExecutorInstance();
    ExecutionEnvironment env = ExecutionEnvironmentBuilder.create(myProject, executor, configuration).build();
    // requireNonNull throws if no GoBuildingRunner extension is registered, so start fails before
    // any address is allocated.
    GoBuildingRunner runner = Objects.requireNonNull(ProgramRunner.PROGRAM_RUNNER_EP.findExtension(GoBuildingRunner.class));
    InetSocketAddress address;
    try {
      // Prefer IPv6 only when enabled in the registry and the project SDK is in WSL
      boolean preferIpv6 = Registry.is("go.debugger.prefer.ipv6.for.wsl.run.target") &&
                           GoWslUtil.isInWsl(GoSdkService.getInstance(myProject).getSdk(null));
      // The port is one that was free when checked. An IOException from resolving the address or
      // finding the port is rethrown as an ExecutionException.
      address = new InetSocketAddress(GoRunUtil.resolveLocalAddress(preferIpv6), NetUtils.findAvailableSocketPort());
    }
    catch (IOException e) {
      throw new ExecutionException(e);
    }

    // prepareStateInBGT must run before execute on the same pooled thread. The state gets the same
    // address that the debug starter later receives, so both ends use one endpoint.
    GoRunUtil
      .executeOnPooledThread(() -> {
        GoRunningState<GoRunConfigurationBase<?>> state = createState(address, env, configuration);
        state.prepareStateInBGT();
        return state.execute(env.getExecutor(), runner);
      })
      .onSuccess(execResult -> {
        // The starter is built in the background callback, but the session and its tab are opened
        // through invokeLater on the UI thread.
        XDebugProcessStarter starter = createDebugProcessStarter(address, execResult);
        ApplicationManager.getApplication()
          .invokeLater(() -> {
            try {
              XDebugSession session = XDebuggerManager.getInstance(env.getProject())
                .startSessionAndShowTab(getSessionName(), env.getContentToReuse(), starter);
              customizeDebugSession(session);
            }
            catch (Exception e) {
              // Errors while opening the tab are reported with the exception's message as the
              // description.
              ExecutionUtil.handleExecutionError(myProject, "Debug", e.getMessage(), e);
            }
          });
      })
      .onError(t -> ExecutionUtil.handleExecutionError(myProject, "Debug", getSessionName(), t));
  }

  /**
   * Called on a pooled thread with the address chosen in start; the returned state is prepared and
   * then executed with the debug executor.
   */
  @NotNull
  protected abstract GoRunningState<GoRunConfigurationBase<?>> createState(
    @NotNull InetSocketAddress address,
    @NotNull ExecutionEnvironment env,
    @NotNull GoApplicationConfiguration configuration);

  @NotNull
  @Nls
  protected abstract String getSessionName();

  /**
   * Receives the result of executing the state from createState, together with the same socket
   * address.
   */
  @NotNull
  protected abstract XDebugProcessStarter createDebugProcessStarter(@NotNull InetSocketAddress address,
                                                                    @NotNull ExecutionResult executionResult);

  /**
   * Hook run on the UI thread right after the session tab opens; it does nothing by default.
   */
  protected void customizeDebugSession(@NotNull XDebugSession session) {
  }
}
