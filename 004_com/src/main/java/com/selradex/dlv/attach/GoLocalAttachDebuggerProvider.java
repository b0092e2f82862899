/*
 * Offers the Go attach debugger for local or WSL processes that the gops tool lists.
 * getAvailableDebuggers first checks that the host kind matches whether the project SDK lives in
 * WSL. It then refreshes a shared pid list once per context holder by running gops and reading the
 * leading digits of each output line. Only pids in that list get a GoLocalAttachDebuggerRunner. If
 * gops cannot be found in GOPATH, or it fails and reports "not found", a notification offers to
 * download it.
 */
package com.selradex.dlv.attach;

import com.selradex.actions.tool.GoDownloadableFileAction;
import com.selradex.execution.GoWslUtil;
import com.selradex.i18n.GoBundle;
import com.selradex.sdk.GoSdkService;
import com.selradex.sdk.GoSdkUtil;
import com.selradex.util.GoExecutor;
import com.intellij.execution.process.ProcessEvent;
import com.intellij.execution.process.ProcessInfo;
import com.intellij.execution.process.ProcessListener;
import com.intellij.execution.wsl.WSLDistribution;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.UserDataHolder;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.xdebugger.attach.LocalAttachHost;
import com.intellij.xdebugger.attach.WslAttachHost;
import com.intellij.xdebugger.attach.XAttachDebugger;
import com.intellij.xdebugger.attach.XAttachDebuggerProvider;
import com.intellij.xdebugger.attach.XAttachHost;
import com.intellij.xdebugger.attach.XAttachPresentationGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.concurrency.AsyncPromise;
import org.jetbrains.concurrency.Promise;

public final class GoLocalAttachDebuggerProvider implements XAttachDebuggerProvider {
  private static final Logger LOG = Logger.getInstance(GoLocalAttachDebuggerProvider.class);
  /**
   * Marks a context holder once gops has run for it, so one attach dialog runs gops once instead
   * of once per listed process.
   */
  private static final Key<Boolean> COMPUTED_KEY = Key.create("go.local.processes.computed");
  @NonNls private static final String GOPS_EXECUTABLE = "gops";
  @NonNls static final String GOPS_PACKAGE = "github.com/google/gops";
  /**
   * Holds the pids from the latest gops run, shared by every call and cleared at the start of each
   * refresh.
   */
  private final List<Integer> myPids = Collections.synchronizedList(new ArrayList<>());

  @NotNull
  @Override
  public XAttachPresentationGroup<ProcessInfo> getPresentationGroup() {
    return GoLocalAttachGroup.INSTANCE;
  }

  @Override
  public boolean isAttachHostApplicable(@NotNull XAttachHost attachHost) {
    return attachHost instanceof LocalAttachHost || attachHost instanceof WslAttachHost;
  }

  @NotNull
  @Override
  public List<? extends XAttachDebugger> getAvailableDebuggers(@NotNull Project project,
                                                               @NotNull XAttachHost attachHost,
                                                               @NotNull ProcessInfo processInfo,
                                                               @NotNull UserDataHolder contextHolder) {
    boolean withWsl = GoWslUtil.isInWsl(GoSdkService.getInstance(project).getSdk(null));
    // A WSL SDK with a local host, or a local SDK with a WSL host, yields no debuggers.
    if (withWsl != attachHost instanceof WslAttachHost) {
      return Collections.emptyList();
    }
    if (contextHolder.getUserData(COMPUTED_KEY) == null) {
      contextHolder.putUserData(COMPUTED_KEY, true);
      updateProcesses(project);
    }

    if (myPids.contains(processInfo.getPid())) {
      return Collections.singletonList(new GoLocalAttachDebuggerRunner());
    }
    return Collections.emptyList();
  }

  private void updateProcesses(@NotNull Project project) {
    // Clearing first means a missing gops, a timeout or a null result leaves no process
    // attachable.
    myPids.clear();

    VirtualFile gops = GoSdkUtil.findExecutableInGoPath(GOPS_EXECUTABLE, project, null);
    if (gops == null) {
      showInstallGopsNotification(project);
      return;
    }

    try {
      // Blocks for up to 10000 ms; a timeout throws TimeoutException, which is logged below.
      Pair<String, Boolean> outputAndSuccess = getGopsOutput(project, getGoPsPath(project, gops)).blockingGet(10000);
      if (outputAndSuccess == null) return;
      // A failed run whose output mentions "not found" is treated the same as gops being absent.
      if (!outputAndSuccess.second && outputAndSuccess.first.contains("not found")) {
        showInstallGopsNotification(project);
        return;
      }
      for (String line : StringUtil.splitByLines(outputAndSuccess.first)) {
        // Lines ending in " #gosetup" are skipped.
        if (line.endsWith(" #gosetup")) continue;
        String pid = "";
        // The pid is the run of digits at the start of the line; "1234 1 app" gives 1234, and a
        // line starting with a space or letter gives nothing and is skipped.
        for (int i = 0; i < line.length(); i++) {
          char ch = line.charAt(i);
          if (!Character.isDigit(ch)) break;
          pid += ch;
        }
        if (!pid.isEmpty()) {
          // A digit run too large for an int parses to the default -1.
          myPids.add(StringUtil.parseInt(pid, -1));
        }
      }
    }
    catch (TimeoutException | ExecutionException e) {
      LOG.warn("Could not obtain list of Go processes", e);
    }
  }

  @NotNull
  private static String getGoPsPath(@NotNull Project project, @NotNull VirtualFile gops) {
    String gopsPath = gops.getPath();
    WSLDistribution wsl = GoWslUtil.getWsl(project);
    if (wsl != null) {
      String pathInWsl = wsl.getWslPath(gops.toNioPath());
      return pathInWsl != null ? pathInWsl : gopsPath;
    }
    return gopsPath;
  }

  private static void showInstallGopsNotification(@NotNull Project project) {
    GoDownloadableFileAction.showDownloadToolNotification(
      project, null,
      GoBundle.message("go.debugger.cannot.retrieve.go.processes"),
      GOPS_EXECUTABLE, GOPS_PACKAGE
    );
  }

  @NotNull
  private static Promise<Pair<String, Boolean>> getGopsOutput(@NotNull Project project, @NotNull String gopsPath) {
    // The promise is completed only from the executeWithProgress callback, pairing all collected
    // text with a success flag.
    AsyncPromise<Pair<String, Boolean>> outputPromise = new AsyncPromise<>();
    StringBuffer output = new StringBuffer();
    GoExecutor.in(project, null)
      .withExePath(gopsPath)
      .withPtyEnabled(false)
      .withPrintingOutputAsStatus()
      .withProcessListener(new ProcessListener() {
        @Override
        public void onTextAvailable(@NotNull ProcessEvent event, @NotNull Key outputType) {
          // Text from every output type goes into the one buffer, so the "not found" check and pid
          // parsing see it all.
          output.append(event.getText());
        }

        @Override
        public void processTerminated(@NotNull ProcessEvent event) {
          LOG.debug("gops terminated with exit code " + event.getExitCode());
        }
      })
      .executeWithProgress(outputExec -> {
        LOG.debug("gops exec result " + outputExec.status);
        // The flag is true only for status SUCCEEDED; any other status counts as failure.
        outputPromise.setResult(Pair.create(output.toString(), outputExec.status == GoExecutor.ExecutionResult.Status.SUCCEEDED));
      });
    return outputPromise;
  }
}
