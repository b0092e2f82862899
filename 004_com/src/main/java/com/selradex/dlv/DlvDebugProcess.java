package com.selradex.dlv;

import com.intellij.execution.ExecutionResult;
import com.intellij.xdebugger.XDebugProcess;
import com.intellij.xdebugger.XDebugSession;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.xdebugger.breakpoints.XBreakpointHandler;
import com.intellij.xdebugger.breakpoints.XLineBreakpoint;
import com.intellij.xdebugger.frame.XExecutionStack;
import com.intellij.xdebugger.frame.XStackFrame;
import com.intellij.xdebugger.frame.XSuspendContext;
import com.intellij.xdebugger.stepping.XSmartStepIntoHandler;
import com.selradex.dlv.protocol.DlvApi;
import com.selradex.dlv.protocol.DlvRequest;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.concurrency.Promise;
import org.jetbrains.concurrency.Promises;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

/** The debugger of a Go program under Delve: the session's requests go to the Delve server over its connection. */
public class DlvDebugProcess extends XDebugProcess {
  private static final int TIMEOUT = 30_000;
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

  private final com.selradex.dlv.renderer.DlvValueRenderers myValueRenderers = new com.selradex.dlv.renderer.DlvValueRenderers();

  /** The renderers of the session's values, with the ones chosen for particular variables. */
  public @NotNull com.selradex.dlv.renderer.DlvValueRenderers getValueRenderers() {
    return myValueRenderers;
  }

  /**
   * The version and commit of the Delve shipped with the plug-in. None ships here (dlv is the system's, or the one the
   * dlv.path property names), so this throws.
   */
  public static @NotNull com.intellij.openapi.util.Pair<String, String> getBundledDelveArtifactVersionAndCommit() {
    throw new IllegalStateException("no Delve is bundled; dlv is taken from the system or the dlv.path property");
  }

  private DlvSymbolPrettier mySymbolPrettier;

  /** Turns the package paths of Delve's names into package names, for the session's project and module. */
  public synchronized @NotNull DlvSymbolPrettier getSymbolPrettier() {
    if (mySymbolPrettier == null) mySymbolPrettier = new DlvSymbolPrettier(getSession().getProject(), DlvUtil.getModule(getSession()));
    return mySymbolPrettier;
  }

  /** The files of the main package being debugged (the folder the configuration builds), or null when not known. */
  public @Nullable com.intellij.psi.search.GlobalSearchScope getMainPackageScope() {
    XDebugSession session = getSession();
    if (session == null || !(session.getRunProfile() instanceof com.selradex.execution.GoBuildingRunConfiguration<?> configuration)) return null;
    String path = configuration.getKind() == com.selradex.execution.GoBuildingRunConfiguration.Kind.DIRECTORY
                  ? configuration.getDirectoryPath()
                  : configuration.getFilePath() != null ? new java.io.File(configuration.getFilePath()).getParent() : null;
    com.intellij.openapi.vfs.VirtualFile directory = path != null ? com.intellij.openapi.vfs.LocalFileSystem.getInstance().findFileByPath(path) : null;
    return directory != null ? com.intellij.psi.search.GlobalSearchScope.directoriesScope(session.getProject(), false, directory) : null;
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

  /** The frames of the goroutine, innermost first. */
  public @NotNull Promise<List<XStackFrame>> getStacktrace(long goroutineId) {
    return send(new DlvRequest.Stacktrace((int)goroutineId)).then(locations -> {
      List<XStackFrame> frames = new ArrayList<>(locations.size());
      for (int i = 0; i < locations.size(); i++) frames.add(new DlvStackFrame(this, locations.get(i), i, goroutineId));
      return frames;
    });
  }

  /** Whether Delve runs elsewhere (attached to), not started by this process. */
  public boolean isRemote() {
    return myRemote;
  }

  public @Nullable ExecutionResult getExecutionResult() {
    return myExecutionResult;
  }

  /** Line breakpoints become Delve's breakpoints (the host's lines are 0-based, Delve's 1-based). */
  @Override
  public XBreakpointHandler<?>[] getBreakpointHandlers() {
    return new XBreakpointHandler<?>[]{new XBreakpointHandler<XLineBreakpoint<?>>() {
      @Override
      public void registerBreakpoint(@NotNull XLineBreakpoint<?> breakpoint) {
        try {
          send(new DlvRequest.CreateBreakpoint(VfsUtilCore.urlToPath(breakpoint.getFileUrl()), breakpoint.getLine() + 1))
            .blockingGet(TIMEOUT);
        }
        catch (Exception e) { // Delve's reason (no statement at the line), shown on the breakpoint
          getSession().setBreakpointInvalid(breakpoint, String.valueOf(e.getCause() != null ? e.getCause().getMessage() : e));
        }
      }

      @Override
      public void unregisterBreakpoint(@NotNull XLineBreakpoint<?> breakpoint, boolean temporary) {
      }
    }};
  }

  /** Smart step into offers the calls of the stopped line and enters the chosen one through Delve. */
  @Override
  public @NotNull XSmartStepIntoHandler<?> getSmartStepIntoHandler() {
    return new DlvSmartStepIntoHandler(this);
  }

  /** The breakpoints are set: the program runs until it stops, then the session gets the stop's goroutine. */
  @Override
  public void sessionInitialized() {
    send(new DlvRequest.Command("continue")).thenAsync(this::consumeDebuggerState);
  }

  /** Delve's "step": into the call of the line, else to the next line. */
  public @NotNull Promise<DlvApi.DebuggerState> step() {
    return send(new DlvRequest.Command("step"));
  }

  /** The program stopped in the state (or ended): the session is told where its current goroutine stands, or stops. */
  public @NotNull Promise<Void> consumeDebuggerState(@NotNull DlvApi.DebuggerState state) {
    XDebugSession session = getSession();
    if (session == null) return Promises.resolvedPromise();
    DlvApi.Thread thread = state.currentThread;
    if (state.exited || thread == null) {
      session.stop();
      return Promises.resolvedPromise();
    }
    DlvStackFrame frame = new DlvStackFrame(this, DlvUtil.getCurrentLocation(state), 0, thread.goroutineID);
    session.positionReached(new XSuspendContext() {
      @Override
      public XExecutionStack getActiveExecutionStack() {
        return new XExecutionStack("Goroutine " + thread.goroutineID) {
          @Override
          public XStackFrame getTopFrame() {
            return frame;
          }
        };
      }
    });
    return Promises.resolvedPromise();
  }

  /** A command failed with the message: the session reports it and shows where the program stands now. */
  public @NotNull Promise<Void> consumeStateWithError(@NotNull String message) {
    XDebugSession session = getSession();
    if (session != null) session.reportError(message);
    return send(new DlvRequest.State()).thenAsync(this::consumeDebuggerState);
  }

  @Override
  public void stop() {
    myConnection.close();
  }
}
