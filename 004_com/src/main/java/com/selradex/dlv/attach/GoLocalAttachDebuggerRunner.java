/*
 * Attaches Delve to a local process that the user picked. An anonymous DlvDebugSessionStarter
 * builds a state that attaches to the process's pid and names the session after the executable. It
 * also builds a Delve starter that detaches on disconnect instead of ending the process. The
 * process handler is tagged with a key, so isAttachedToLocalProcess can later tell attach sessions
 * from ordinary ones.
 */
package com.selradex.dlv.attach;

import com.selradex.dlv.DlvDisconnectOption;
import com.selradex.execution.GoRunConfigurationBase;
import com.selradex.execution.GoRunUtil;
import com.selradex.execution.GoRunningState;
import com.selradex.execution.application.GoApplicationConfiguration;
import com.selradex.i18n.GoBundle;
import com.selradex.statistics.GoDebuggerUsageCollector;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.ExecutionResult;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.process.ProcessInfo;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.xdebugger.XDebugProcessStarter;
import com.intellij.xdebugger.attach.XLocalAttachDebugger;

import java.net.InetSocketAddress;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoLocalAttachDebuggerRunner implements XLocalAttachDebugger {
  /**
   * Set to true on the debug process handler of each attach session.
   */
  private static final Key<Boolean> KEY = Key.create("go.attached.to.local.process");

  @NotNull
  @Override
  public String getDebuggerDisplayName() {
    return GoBundle.message("go.execution.debugger.process.name");
  }

  @Override
  public void attachDebugSession(@NotNull Project project, @NotNull ProcessInfo processInfo) throws ExecutionException {
    // Usage is recorded before start runs, so an attach counts even if starting then throws.
    GoDebuggerUsageCollector.triggerLocalAttach(project);
    new DlvDebugSessionStarter(project) {
      @Override
      @NotNull
      protected GoRunningState<GoRunConfigurationBase<?>> createState(@NotNull InetSocketAddress address,
                                                                      @NotNull ExecutionEnvironment env,
                                                                      @NotNull GoApplicationConfiguration configuration) {
        // The pid and the starter's chosen address go to GoAttachToProcessState, which runs on a
        // pooled thread.
        return new GoAttachToProcessState(processInfo.getPid(), address, env, configuration);
      }

      @Override
      @NotNull
      protected String getSessionName() {
        return processInfo.getExecutableDisplayName();
      }

      @Override
      @NotNull
      protected XDebugProcessStarter createDebugProcessStarter(@NotNull InetSocketAddress address,
                                                               @NotNull ExecutionResult executionResult) {
        ProcessHandler processHandler = executionResult.getProcessHandler();
        if (processHandler != null) {
          // Without a handler nothing is tagged, and isAttachedToLocalProcess reports false for
          // this result.
          processHandler.putUserData(KEY, true);
        }
        // DETACH makes disconnecting leave the attached process running.
        return GoRunUtil.createDelveXDebugStarter(address, executionResult, DlvDisconnectOption.DETACH, true);
      }
    }.start();
  }

  /**
   * Returns true only when the result's handler carries KEY set to true; a null result or an
   * untagged handler gives false.
   */
  public static boolean isAttachedToLocalProcess(@Nullable ExecutionResult executionResult) {
    Boolean result = executionResult != null ? KEY.get(executionResult.getProcessHandler()) : null;
    return result != null && result;
  }
}
