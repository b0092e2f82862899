package com.selradex.util;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.process.OSProcessHandler;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.process.ProcessListener;
import com.intellij.notification.Notification;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.selradex.sdk.GoSdk;
import com.selradex.sdk.GoSdkService;
import com.selradex.sdk.GoSdkUtil;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/**
 * Runs the go tool (or another program) of a project's SDK: a builder of the command line, then a run that reports
 * its output to the listeners and ends with an {@link ExecutionResult}.
 */
public class GoExecutor {
  private static final Logger LOG = Logger.getInstance(GoExecutor.class);
  private static final String NOTIFICATION_GROUP = "Go Executor";

  /** How a run ended. */
  public static final class ExecutionResult {
    public enum Status { SUCCEEDED, FAILED, CANCELLED }

    public final @NotNull Status status;
    public final int exitCode;
    public final @Nullable String message;
    public final @Nullable ExecutionException exception;

    public ExecutionResult(@NotNull Status status, int exitCode, @Nullable String message, @Nullable ExecutionException exception) {
      this.status = status;
      this.exitCode = exitCode;
      this.message = message;
      this.exception = exception;
    }
  }

  private final @Nullable Project myProject;
  private final @Nullable Module myModule;
  private @Nullable String myExePath;
  private final List<String> myParameters = new ArrayList<>();
  private @Nullable String myWorkDirectory;
  private final Map<String, String> myExtraEnvironment = new LinkedHashMap<>();
  private final List<ProcessListener> myProcessListeners = new ArrayList<>();
  private @Nullable String myPresentableName;
  private boolean myPtyEnabled;
  private boolean myPassParentEnvironment = true;
  private boolean myPrintingOutputAsStatus;
  private boolean myShowNotificationsOnError;
  private boolean myShowNotificationsOnSuccess;
  private boolean myShowGoEnvVariables = true;
  private boolean myVerboseLogging;

  private GoExecutor(@Nullable Project project, @Nullable Module module) {
    myProject = project;
    myModule = module;
  }

  public static @NotNull GoExecutor in(@Nullable Project project, @Nullable Module module) {
    return new GoExecutor(project, module);
  }

  public static @NotNull GoExecutor in(@NotNull Module module) {
    return new GoExecutor(module.getProject(), module);
  }

  public @NotNull GoExecutor withExePath(@Nullable String exePath) {
    myExePath = exePath;
    return this;
  }

  /** The program as a command-line parameter; the run is on this machine, so its local path is taken. */
  public @NotNull GoExecutor withExePath(@NotNull GoCommandLineParameter exePath) {
    return withExePath(exePath.toPresentableString());
  }

  public @NotNull GoExecutor withWorkDirectory(@NotNull GoCommandLineParameter workDirectory) {
    return withWorkDirectory(workDirectory.toPresentableString());
  }

  public @NotNull GoExecutor withParameters(@NotNull String... parameters) {
    myParameters.addAll(Arrays.asList(parameters));
    return this;
  }

  public @NotNull GoExecutor withParameters(@NotNull Collection<String> parameters) {
    myParameters.addAll(parameters);
    return this;
  }

  public @NotNull GoExecutor withWorkDirectory(@Nullable String workDirectory) {
    myWorkDirectory = workDirectory;
    return this;
  }

  public @NotNull GoExecutor withExtraEnvironment(@NotNull Map<String, String> environment) {
    myExtraEnvironment.putAll(environment);
    return this;
  }

  public @NotNull GoExecutor withProcessListener(@NotNull ProcessListener listener) {
    myProcessListeners.add(listener);
    return this;
  }

  public @NotNull GoExecutor withPresentableName(@Nullable String presentableName) {
    myPresentableName = presentableName;
    return this;
  }

  public @NotNull GoExecutor withPtyEnabled(boolean ptyEnabled) {
    myPtyEnabled = ptyEnabled;
    return this;
  }

  /** Whether the process also gets this process's environment; without it, only the variables set here. */
  public @NotNull GoExecutor withPassParentEnvironment(boolean passParentEnvironment) {
    myPassParentEnvironment = passParentEnvironment;
    return this;
  }

  /** The output lines become the status text of the run's progress. */
  public @NotNull GoExecutor withPrintingOutputAsStatus() {
    myPrintingOutputAsStatus = true;
    return this;
  }

  public @NotNull GoExecutor showNotifications(boolean onError, boolean onSuccess) {
    myShowNotificationsOnError = onError;
    myShowNotificationsOnSuccess = onSuccess;
    return this;
  }

  /** Whether a failure's notification also lists the go environment variables the run had. */
  public @NotNull GoExecutor showGoEnvVariables(boolean show) {
    myShowGoEnvVariables = show;
    return this;
  }

  public @NotNull GoExecutor withVerboseLogging(boolean verboseLogging) {
    myVerboseLogging = verboseLogging;
    return this;
  }

  public boolean isPtyEnabled() {
    return myPtyEnabled;
  }

  /** The program run, or null for the SDK's go. */
  public @Nullable String getExePath() {
    return myExePath;
  }

  public @NotNull List<String> getParameters() {
    return myParameters;
  }

  public @NotNull String getPresentableName() {
    return myPresentableName != null ? myPresentableName : "go " + String.join(" ", myParameters);
  }

  /** The command line: the given program, else the go binary of the project's SDK. */
  public @NotNull GeneralCommandLine createCommandLine() throws ExecutionException {
    String exePath = myExePath;
    VirtualFile root = null;
    if (exePath == null) {
      GoSdk sdk = myProject != null ? GoSdkService.getInstance(myProject).getSdk(myModule) : GoSdk.NULL;
      root = sdk.getSdkRoot();
      VirtualFile go = root != null ? GoSdkUtil.getSdkExecutable(root, "go") : null;
      if (go == null) throw new ExecutionException("Go SDK is not configured: no go executable for " + getPresentableName());
      exePath = go.getPath();
    }
    // what the registered executor extensions add (the Go modules settings among them), then the variables given here
    Map<String, String> environment = new LinkedHashMap<>();
    if (myProject != null) {
      Map<String, String> current = new LinkedHashMap<>(System.getenv());
      current.putAll(myExtraEnvironment);
      environment.putAll(com.selradex.execution.extension.GoExecutorExtension.getGoSpecificEnvironment(myProject, myModule, current));
    }
    // the chosen SDK's go runs on that SDK's own root, whatever GOROOT the environment holds
    if (root != null) environment.put("GOROOT", root.getPath());
    environment.putAll(myExtraEnvironment);
    GeneralCommandLine commandLine = new GeneralCommandLine(exePath)
      .withParameters(myParameters)
      .withEnvironment(environment)
      .withParentEnvironmentType(myPassParentEnvironment ? GeneralCommandLine.ParentEnvironmentType.CONSOLE : GeneralCommandLine.ParentEnvironmentType.NONE);
    if (myWorkDirectory != null) commandLine.withWorkDirectory(myWorkDirectory);
    else if (myProject != null && myProject.getBasePath() != null) commandLine.withWorkDirectory(myProject.getBasePath());
    return commandLine;
  }

  /** Starts the process with the listeners attached. */
  public @NotNull ProcessHandler createProcessHandler() throws ExecutionException {
    GeneralCommandLine commandLine = createCommandLine();
    if (myVerboseLogging) LOG.info("Running " + commandLine.getCommandLineString());
    OSProcessHandler handler = new OSProcessHandler(commandLine);
    for (ProcessListener listener : myProcessListeners) handler.addProcessListener(listener);
    return handler;
  }

  /** Runs to the end in this thread. */
  public @NotNull ExecutionResult executeAndGetResult() {
    ProcessHandler handler;
    try {
      handler = createProcessHandler();
    }
    catch (ExecutionException e) {
      ExecutionResult result = new ExecutionResult(ExecutionResult.Status.FAILED, -1, e.getMessage(), e);
      notifyIfNeeded(result);
      return result;
    }
    handler.startNotify();
    handler.waitFor();
    Integer exitCode = handler.getExitCode();
    ExecutionResult.Status status = exitCode != null && exitCode == 0 ? ExecutionResult.Status.SUCCEEDED : ExecutionResult.Status.FAILED;
    ExecutionResult result = new ExecutionResult(status, exitCode != null ? exitCode : -1,
                                                 status == ExecutionResult.Status.SUCCEEDED ? null : getPresentableName() + " finished with exit code " + exitCode,
                                                 null);
    notifyIfNeeded(result);
    return result;
  }

  /** Runs to the end in this thread; true when the process exited with 0. */
  public boolean execute() {
    return executeAndGetResult().status == ExecutionResult.Status.SUCCEEDED;
  }

  public void executeWithProgress(@NotNull Consumer<? super ExecutionResult> onFinish) {
    executeWithProgress(false, true, onFinish);
  }

  /** Runs in the background where its output can be followed, and hands the result to {@code onFinish} (no console is rebuilt here). */
  public void executeWithOutput(@NotNull Consumer<? super ExecutionResult> onFinish) {
    executeWithProgress(false, true, onFinish);
  }

  /** Runs on a pooled thread and hands the result to {@code onFinish}. */
  public void executeWithProgress(boolean modal, boolean cancellable, @NotNull Consumer<? super ExecutionResult> onFinish) {
    ApplicationManager.getApplication().executeOnPooledThread(() -> onFinish.accept(executeAndGetResult()));
  }

  /** Like {@link #executeWithProgress(boolean, boolean, Consumer)}, with a history listener recording the output. */
  public void executeWithProgress(boolean modal, boolean cancellable, @Nullable GoHistoryProcessListener historyListener,
                                  @Nullable String key, @NotNull Consumer<? super ExecutionResult> onFinish) {
    if (historyListener != null) withProcessListener(historyListener);
    executeWithProgress(modal, cancellable, onFinish);
  }

  /**
   * A task that runs the process to its end and hands the result to {@code onFinish}; a history listener, when
   * given, records the output. (The key names the run for the progress UI, which this start has not.)
   */
  public @Nullable Task.Backgroundable createTask(boolean modal, boolean cancellable, @Nullable GoHistoryProcessListener historyListener,
                                                  @Nullable String key, @Nullable ProgressIndicator indicator,
                                                  @NotNull Consumer<? super ExecutionResult> onFinish) {
    if (historyListener != null) withProcessListener(historyListener);
    return new Task.Backgroundable(myProject, getPresentableName(), cancellable) {
      @Override
      public void run(@NotNull ProgressIndicator progressIndicator) {
        onFinish.accept(executeAndGetResult());
      }
    };
  }

  private void notifyIfNeeded(@NotNull ExecutionResult result) {
    boolean success = result.status == ExecutionResult.Status.SUCCEEDED;
    if (myProject == null || (success ? !myShowNotificationsOnSuccess : !myShowNotificationsOnError)) return;
    String content = success ? getPresentableName() + " finished successfully" : String.valueOf(result.message);
    if (!success && myShowGoEnvVariables && !myExtraEnvironment.isEmpty()) content += "\n" + myExtraEnvironment;
    new Notification(NOTIFICATION_GROUP, getPresentableName(), content, success ? NotificationType.INFORMATION : NotificationType.ERROR)
      .notify(myProject);
  }

  @Override
  public String toString() {
    return getPresentableName() + (myWorkDirectory != null ? " in " + VfsUtilCore.pathToUrl(myWorkDirectory) : "");
  }
}
