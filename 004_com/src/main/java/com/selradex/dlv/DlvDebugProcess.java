package com.selradex.dlv;

import com.intellij.execution.ExecutionResult;
import com.intellij.xdebugger.XDebugProcess;
import com.intellij.xdebugger.XDebugSession;
import com.selradex.dlv.protocol.DlvRequest;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.concurrency.Promise;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;

/** The debugger of a Go program under Delve: the session's requests go to the Delve server over its connection. */
public class DlvDebugProcess extends XDebugProcess {
  private final DlvRemoteVmConnection myConnection;
  private final @Nullable ExecutionResult myExecutionResult;
  private final boolean myRemote;

  public DlvDebugProcess(@Nullable XDebugSession session,
                         @NotNull DlvRemoteVmConnection connection,
                         @Nullable ExecutionResult executionResult,
                         boolean remote) {
    super(session);
    myConnection = connection;
    myExecutionResult = executionResult;
    myRemote = remote;
  }

  /** Connects to the Delve server listening at the address. */
  public void connect(@NotNull InetSocketAddress address) {
    try {
      myConnection.connect(address);
    }
    catch (IOException e) {
      throw new UncheckedIOException("Cannot connect to Delve at " + address, e);
    }
  }

  public <T> @NotNull Promise<T> send(@NotNull DlvRequest<T> request) {
    return myConnection.send(request);
  }

  /** Whether Delve runs elsewhere (attached to), not started by this process. */
  public boolean isRemote() {
    return myRemote;
  }

  public @Nullable ExecutionResult getExecutionResult() {
    return myExecutionResult;
  }

  @Override
  public void stop() {
    myConnection.close();
  }
}
