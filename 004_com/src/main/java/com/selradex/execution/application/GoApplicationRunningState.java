/*
 * Builds and runs a Go application from the IDE, optionally instrumenting it for coverage. The
 * build step runs `go build` on a target chosen by the configuration kind. The run step launches
 * the binary with the configured pseudo-terminal setting and points GOCOVERDIR at the coverage
 * directory. After launch, a file can be fed to the process's standard input on a pooled thread.
 * When reporting, raw coverage data from the directory set by setCoverageDirectoryLocation is
 * converted to a text profile at myCoverageLocation before the caller's callback runs, so that
 * setter must be called before createRunExecutor.
 */
package com.selradex.execution.application;

import com.selradex.GoOsManager;
import com.selradex.execution.GoBuildingRunConfiguration;
import com.selradex.execution.GoBuildingRunningState;
import com.selradex.execution.GoConsoleFilter;
import com.selradex.util.GoCommandLineParameter;
import com.selradex.util.GoExecutor;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.ExecutionResult;
import com.intellij.execution.Executor;
import com.intellij.execution.process.OSProcessHandler;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.execution.runners.ProgramRunner;
import com.intellij.execution.ui.ConsoleView;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.util.containers.ContainerUtil;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoApplicationRunningState extends GoBuildingRunningState<GoApplicationConfiguration> {
  /**
   * Directory where the instrumented binary writes raw coverage counters; when null, no GOCOVERDIR
   * variable is added and report conversion reads no meaningful input.
   */
  private String myCoverageDirectoryLocation;

  public GoApplicationRunningState(@NotNull ExecutionEnvironment env, @NotNull Module module, @NotNull GoApplicationConfiguration configuration) {
    super(env, module, configuration);
  }

  @Override
  public @Nullable List<GoCommandLineParameter> getBuildingTarget() {
    // Maps the kind to build arguments: "." for a directory, the package path as one string
    // parameter, or one path parameter per file, in list order.
    return switch (myConfiguration.getKind()) {
      case DIRECTORY -> Collections.singletonList(GoCommandLineParameter.string("."));
      case PACKAGE -> Collections.singletonList(GoCommandLineParameter.string(myConfiguration.getPackage()));
      case FILE -> ContainerUtil.map(myConfiguration.getFilePaths(), GoCommandLineParameter::path);
    };
  }

  @Override
  protected GoExecutor createBuildExecutorInner() throws ExecutionException {
    GoExecutor executor = createCommonExecutor().withParameters("build");
    // Coverage instrumentation is keyed on the inherited output location, so a build without a
    // coverage target gets no coverage flags.
    if (myCoverageLocation != null) {
      executor.withParameters("-cover");
      addCommonCoverageFlags(executor);
    }
    return executor;
  }

  @Override
  protected GoExecutor createRunExecutor() throws ExecutionException {
    GoExecutor executor = super.createRunExecutor()
      .withPtyEnabled(myConfiguration.isPtyEnabled());
    // A binary built with -cover writes its counter files into the directory named by GOCOVERDIR
    // when it exits.
    if (myCoverageDirectoryLocation != null) {
        executor.withExtraEnvironment(Map.of("GOCOVERDIR", myCoverageDirectoryLocation));
    }
    return executor;
  }

  @Override
  protected @Nullable ConsoleView createConsoleInner(@NotNull Executor executor, @NotNull ProcessHandler processHandler)
    throws ExecutionException {
    ConsoleView console = super.createConsoleInner(executor, processHandler);
    // The filter is added only for directory runs whose directory differs from the working
    // directory, and it receives the directory as a URL, giving it that directory as context.
    if (console != null
        && myConfiguration.getKind() == GoBuildingRunConfiguration.Kind.DIRECTORY
        && !FileUtil.pathsEqual(myConfiguration.getDirectoryPath(), myConfiguration.getWorkingDirectory())) {
      String directoryPathUrl = VfsUtilCore.pathToUrl(myConfiguration.getDirectoryPath());
      console.addMessageFilter(new GoConsoleFilter(myConfiguration.getProject(), myModule, directoryPathUrl));
    }
    return console;
  }

  @Override
  public @NotNull ExecutionResult execute(@NotNull Executor executor, @NotNull ProgramRunner<?> runner,
                                                @NotNull ProcessHandler processHandler) throws ExecutionException {
    ExecutionResult result = super.execute(executor, runner, processHandler);
    String inputFile = myConfiguration.getRedirectInputPath();
    // Input is copied only when redirection is on and a path is set. The copy runs on a pooled
    // thread, so execute returns without waiting for it. Under a PTY, closing the stream would not
    // end input, so an end-of-input character is written instead; a plain pipe is closed. An
    // IOException is rethrown unchecked inside the pooled task, not from execute.
    if (myConfiguration.isRedirectInput() && inputFile != null) {
      ApplicationManager.getApplication().executeOnPooledThread(() -> {
        try (FileInputStream inputStream = new FileInputStream(inputFile)) {
          OutputStream os = processHandler.getProcessInput();
          if (os != null) {
            inputStream.transferTo(os);
            if (processHandler instanceof OSProcessHandler handler && handler.hasPty()) {
              sendEof(os);
            }
            else {
              os.close();
            }
          }
        }
        catch (IOException e) {
          throw new RuntimeException(e);
        }
      });
    }
    return result;
  }

  // Writes the end-of-input character: Ctrl+Z on Windows, Ctrl+D elsewhere
  private static void sendEof(@NotNull OutputStream os) throws IOException {
    if (GoOsManager.isWindows()) {
      os.write((char) 0x1a);
    }
    else {
      os.write((char) 0x4);
    }
  }

  @Override
  public void processReport(@NotNull Runnable afterConversion) {
    // Chains the steps so the base class's report handling runs first, then conversion, then the
    // caller's callback.
    super.processReport(() -> convertReport(afterConversion));
  }

  private void convertReport(Runnable afterConversion) {
    // Conversion needs both a profile target and a module; otherwise the callback runs at once.
    // The callback ignores the tool's result value.
    if (myCoverageLocation != null && myModule != null) {
      GoExecutor.in(myModule)
        .withPtyEnabled(false)
        .withParameters("tool", "covdata", "textfmt", "-i=" + myCoverageDirectoryLocation, "-o=" + myCoverageLocation)
        .showNotifications(true, false)
        .executeWithProgress(result -> afterConversion.run());
    }
    else {
      afterConversion.run();
    }
  }

  public void setCoverageDirectoryLocation(String coverageDirectoryLocation) {
    this.myCoverageDirectoryLocation = coverageDirectoryLocation;
  }
}
