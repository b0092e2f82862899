/*
 * Starts Delve headless, attached to a running process given by its pid and listening at the given
 * address, which the debug process then connects to. The constructor keeps the pid and address,
 * and startProcess builds Delve's command line from them.
 */
package com.selradex.dlv.attach;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.selradex.execution.GoRunConfigurationBase;
import com.selradex.execution.GoRunningState;
import com.selradex.execution.application.GoApplicationConfiguration;
import com.selradex.util.GoExecutor;

import java.net.InetSocketAddress;

import org.jetbrains.annotations.NotNull;

/** Runs Delve headless, attached to the process of the pid and listening at the address the debug process connects to. */
public final class GoAttachToProcessState extends GoRunningState<GoRunConfigurationBase<?>> {
  private final int myPid;
  private final InetSocketAddress myAddress;

  public GoAttachToProcessState(int pid, @NotNull InetSocketAddress address, @NotNull ExecutionEnvironment env,
                                @NotNull GoApplicationConfiguration configuration) {
    super(env, configuration.getModule(), configuration);
    myPid = pid;
    myAddress = address;
  }

  @Override
  protected @NotNull ProcessHandler startProcess() throws ExecutionException {
    String host = myAddress.getHostString();
    String listen = (host.contains(":") ? "[" + host + "]" : host) + ":" + myAddress.getPort();
    // The dlv.path system property names Delve's executable, and plain dlv is run when it is
    // unset; --api-version=2 asks for the API whose objects DlvApi models.
    return GoExecutor.in(myConfiguration.getProject(), myModule)
      .withExePath(System.getProperty("dlv.path", "dlv"))
      .withParameters("attach", String.valueOf(myPid), "--headless", "--api-version=2", "--listen=" + listen)
      .createProcessHandler();
  }
}
