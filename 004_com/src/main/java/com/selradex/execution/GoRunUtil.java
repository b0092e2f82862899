/*
 * Static helpers for running and debugging Go code in the IDE: recognizing runnable main files and
 * subtest calls, attaching file and folder choosers to text fields, checking and filtering
 * command-line flags, reading run-configuration environment variables, locating the Delve binary
 * and starting Delve debug processes. Subtest naming runs from getSubTests through
 * getSubTestsInner, which uses isRunTestCall, calculateTestName, sanitizeTestName and
 * uniqueTestName with one index map per traversal. Delve lookup in dlv(request) tries the dlv.path
 * system property, then the plugin's lib/dlv folder, then the IDE bin folder. For a folder, it
 * picks a subfolder from getTargetPlatform, getTargetArch and isTargetMuslBased.
 */
package com.selradex.execution;

import com.selradex.GoConstants;
import com.selradex.GoNotifications;
import com.selradex.GoOsManager;
import com.selradex.dlv.DlvDebugProcess;
import com.selradex.dlv.DlvDisconnectOption;
import com.selradex.dlv.DlvRemoteVmConnection;
import com.selradex.execution.target.GoLanguageRuntimeConfiguration;
import com.selradex.execution.testing.GoTestFinder;
import com.selradex.psi.GoCallExpr;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoFunctionOrMethodDeclaration;
import com.selradex.psi.GoMethodDeclaration;
import com.selradex.psi.GoNamedElement;
import com.selradex.psi.GoPsiTreeUtil;
import com.selradex.psi.GoReferenceExpression;
import com.selradex.psi.GoType;
import com.selradex.util.GoCacheUtilKt;
import com.selradex.util.GoLocalEnvironmentRequest;
import com.selradex.util.GoUtil;
import com.selradex.util.Value;
import com.selradex.vgo.configuration.VgoEnvironmentVariable;
import com.intellij.execution.ExecutionResult;
import com.intellij.execution.Platform;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.process.ProcessOutputTypes;
import com.intellij.execution.target.TargetEnvironmentRequest;
import com.intellij.execution.target.TargetPlatform;
import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.notification.NotificationGroup;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.PathManager;
import com.intellij.openapi.fileChooser.FileChooserDescriptor;
import com.intellij.openapi.fileChooser.FileChooserDescriptorFactory;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectUtil;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.ui.TextBrowseFolderListener;
import com.intellij.openapi.ui.TextComponentAccessors;
import com.intellij.openapi.ui.TextFieldWithBrowseButton;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.ui.SystemNotifications;
import com.intellij.ui.TextFieldWithHistoryWithBrowseButton;
import com.intellij.ui.UIBundle;
import com.intellij.ui.components.fields.ExpandableTextField;
import com.intellij.util.EnvironmentUtil;
import com.intellij.util.IconUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.TreeTraversal;
import com.intellij.util.execution.ParametersListUtil;
import com.intellij.util.indexing.DumbModeAccessType;
import com.intellij.xdebugger.XDebugProcess;
import com.intellij.xdebugger.XDebugProcessStarter;
import com.intellij.xdebugger.XDebugSession;

import it.unimi.dsi.fastutil.objects.Object2IntMap;
import it.unimi.dsi.fastutil.objects.Object2IntOpenHashMap;

import java.io.File;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.stream.Stream;

import one.util.streamex.StreamEx;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.concurrency.AsyncPromise;
import org.jetbrains.concurrency.Promise;

public final class GoRunUtil {
  /**
   * Several paths are kept in one string separated by "|"; createMultipleFileField passes both
   * functions to its expandable editor to convert between that string and a list.
   */
  public static final Function<String, List<String>> PATHS_SPLITTER = s -> StringUtil.split(s, "|");
  public static final Function<List<String>, String> PATHS_JOINER = s -> StringUtil.join(s, "|");

  private GoRunUtil() {
  }

  /**
   * Test files are rejected first; otherwise the file must be a valid GoFile in package main that
   * declares a main function, and a null file fails the instanceof check.
   */
  @Contract("null -> false")
  public static boolean isMainGoFile(@Nullable PsiFile file) {
    if (GoTestFinder.isTestFile(file)) return false;
    if (!(file instanceof GoFile) || !file.isValid()) return false;
    return "main".equals(((GoFile)file).getPackageName()) &&
           ((GoFile)file).hasMainFunction();
  }

  /**
   * Shows file system roots and passes no callback, so a chosen folder's path simply replaces the
   * field text.
   */
  public static void installDirectoryChooser(@Nullable Project project, @NotNull TextFieldWithBrowseButton field) {
    installFileChooser(project, field, true, null, FileChooserDescriptorFactory.createSingleFolderDescriptor());
  }

  public static void installFileChooser(@Nullable Project project, @NotNull TextFieldWithBrowseButton field) {
    installFileChooser(project, field, true, null, FileChooserDescriptorFactory.createSingleFileNoJarsDescriptor());
  }

  /**
   * The TEXT_FIELD_WITH_HISTORY_WHOLE_TEXT accessor makes a chosen file replace the whole text of
   * the history field rather than being inserted.
   */
  public static void installFileChooser(@NotNull Project project,
                                        @NotNull TextFieldWithHistoryWithBrowseButton field) {
    FileChooserDescriptor descriptor = FileChooserDescriptorFactory.createSingleFileNoJarsDescriptor()
      .withTitle(UIBundle.message("file.chooser.default.title"));

    field.addBrowseFolderListener(
      project,
      descriptor,
      TextComponentAccessors.TEXT_FIELD_WITH_HISTORY_WHOLE_TEXT
    );
  }

  public static void installDirectoryChooser(@NotNull Project project,
                                             @NotNull TextFieldWithHistoryWithBrowseButton field) {
    FileChooserDescriptor descriptor = FileChooserDescriptorFactory.createSingleFolderDescriptor()
      .withTitle(UIBundle.message("file.chooser.default.title"));

    field.addBrowseFolderListener(
      project,
      descriptor,
      TextComponentAccessors.TEXT_FIELD_WITH_HISTORY_WHOLE_TEXT
    );
  }

  /**
   * Only .go files can be picked; file system roots are shown just for the default project,
   * otherwise the chooser is limited to project roots. The project must be non-null because
   * isDefault is called on it.
   */
  private static void installProjectFileChooser(Project project, TextFieldWithBrowseButton field, @Nullable Consumer<VirtualFile> onFileChosen) {
    installFileChooser(
      project,
      field,
      project.isDefault(),
      onFileChosen,
      FileChooserDescriptorFactory.createSingleFileDescriptor("go").withTitle(UIBundle.message("file.chooser.default.title"))
    );
  }

  /**
   * With showFileSystemRoots false, the chooser roots become the content roots of every module
   * plus the guessed project directory, and a null project throws instead. A non-null callback
   * takes over from the default handling of the chosen file.
   */
  private static void installFileChooser(@Nullable Project project,
                                         @NotNull TextFieldWithBrowseButton field,
                                         boolean showFileSystemRoots,
                                         @Nullable Consumer<VirtualFile> onFileChosen,
                                         @NotNull FileChooserDescriptor chooserDescriptor) {
    if (!showFileSystemRoots) {
      if (project != null) {
        List<VirtualFile> roots = new SmartList<>();
        for (Module module : ModuleManager.getInstance(project).getModules()) {
          Collections.addAll(roots, ModuleRootManager.getInstance(module).getContentRoots());
        }
        // The guessed project directory is added after the module roots, so a project with no
        // modules still gets a root.
        roots.add(ProjectUtil.guessProjectDir(project));

        chooserDescriptor.setRoots(roots);
      }
      else {
        throw new RuntimeException("Cannot install non-system roots as chooser roots for null project");
      }
    }

    // Applied in both branches, so with true the descriptor keeps its own roots and also shows the
    // file system roots.
    chooserDescriptor.withShowFileSystemRoots(showFileSystemRoots);
    field.addBrowseFolderListener(new TextBrowseFolderListener(chooserDescriptor, project) {
      @Override
      protected void onFileChosen(@NotNull VirtualFile chosenFile) {
        // When a callback is given, super.onFileChosen is not called and the field text is left
        // alone; the callback must update the field itself, as createMultipleFileField does.
        if (onFileChosen != null) {
          //noinspection ConstantConditions
          onFileChosen.accept(chosenFile);
        }
        else {
          super.onFileChosen(chosenFile);
        }
      }
    });
  }

  @NotNull
  public static TextFieldWithBrowseButton createMultipleFileField(@NotNull Project project) {
    // The editor splits and joins with the same "|" functions the rest of the code uses, so the
    // field text and the expanded list stay in step.
    ExpandableTextField expander = new ExpandableTextField(PATHS_SPLITTER::apply, PATHS_JOINER::apply);
    expander.setMonospaced(false);
    TextFieldWithBrowseButton field = new TextFieldWithBrowseButton(expander);
    // The add icon fits the chooser below, which appends to the field rather than replacing its
    // text.
    field.setButtonIcon(IconUtil.getAddIcon());
    installProjectFileChooser(project, field, file -> {
      String text = field.getText();
      // The separator is added only when text exists: an empty field becomes "/a/x.go", and
      // choosing another file gives "/a/x.go|/b/y.go".
      field.setText(text + (!text.isEmpty() ? "|" : "") + file.getPresentableUrl());
    });
    return field;
  }

  /**
   * Echoes GOROOT, GOPATH, GOEXPERIMENT and then the project's known vgo variables as system
   * output lines ending in " #gosetup". Names missing from the environment are skipped, so a map
   * holding only GOPATH prints one line.
   */
  public static void printGoEnvVariables(@NotNull Project project,
                                         @NotNull Map<String, String> environment,
                                         @NotNull ProcessHandler handler) {
    Stream.concat(Stream.of("GOROOT", "GOPATH", "GOEXPERIMENT"),
                  VgoEnvironmentVariable.getKnownVariableNames(project).stream())
      .filter(environment::containsKey)
      .map(it -> it + "=" + environment.get(it) + " #gosetup\n")
      .forEach(it -> handler.notifyTextAvailable(it, ProcessOutputTypes.SYSTEM));
  }

  /**
   * The map is cached on the function element. It is computed with dumb mode ignored for reliable
   * data only, and wrapped by createStubIndexDependentResult with the project and the function as
   * inputs.
   */
  public static @NotNull Map<GoCallExpr, String> getSubTests(@NotNull GoFunctionOrMethodDeclaration function) {
    return CachedValuesManager.getCachedValue(function, () -> {
      Map<GoCallExpr, String> result = DumbModeAccessType.RELIABLE_DATA_ONLY.ignoreDumbMode(() -> getSubTestsInner(function));
      return GoCacheUtilKt.createStubIndexDependentResult(function.getProject(), result, function);
    });
  }

  /**
   * Accepts only calls of the form x.Run(...) that resolve to a method on *T or *B in package
   * testing, or on *Suite in the testify suite package.
   */
  public static boolean isRunTestCall(@NotNull PsiElement expr) {
    if (!(expr instanceof GoCallExpr)) return false;
    GoExpression innerExpression = ((GoCallExpr)expr).getExpression();
    if (!(innerExpression instanceof GoReferenceExpression)) return false;
    GoReferenceExpression referenceExpression = (GoReferenceExpression)innerExpression;
    if (!referenceExpression.getIdentifier().textMatches("Run")) return false;

    PsiElement resolve = referenceExpression.resolve();
    // While indexes are unavailable resolution can fail, so any qualified Run call is treated as a
    // subtest call instead of being rejected.
    if (resolve == null && DumbService.isDumb(expr.getProject())) {
      // some heuristics for stubs
      return referenceExpression.getRawQualifier() != null;
    }
    if (!(resolve instanceof GoMethodDeclaration)) return false;
    GoMethodDeclaration decl = (GoMethodDeclaration)resolve;

    // The receiver text alone is not enough, so the declaring file's import path tells package
    // testing apart from the testify suite package.
    GoFile file = ((GoNamedElement)decl).getContainingFile();
    String importPath = file.getImportPath(true);
    if ("testing".equals(importPath)) {
      GoType receiverType = decl.getReceiverType();
      return receiverType != null && (receiverType.textMatches("*T") || receiverType.textMatches("*B"));
    }
    if ("github.com/stretchr/testify/suite".equals(importPath)) {
      GoType receiverType = decl.getReceiverType();
      return receiverType != null && receiverType.textMatches("*Suite");
    }

    return false;
  }

  /**
   * Walks the function in pre-order with isRunTestCall given to regard, so a parent Run call is
   * named before the calls nested in it. Each name is the parent's path plus the sanitized,
   * de-duplicated first argument, e.g. TestA containing t.Run("x y") containing t.Run("z") gives
   * "TestA/x_y" and "TestA/x_y/z".
   */
  private static @NotNull Map<GoCallExpr, String> getSubTestsInner(@NotNull GoFunctionOrMethodDeclaration function) {
    Map<GoCallExpr, String> result = new HashMap<>();
    // Shared by every level of the walk; keys are full paths, so the same name under different
    // parents is counted separately.
    Object2IntMap<String> indexInParent = new Object2IntOpenHashMap<>();

    TreeTraversal.TracingIt<@NotNull PsiElement> it = GoPsiTreeUtil.goTraverser().regard(GoRunUtil::isRunTestCall)
      .withRoot(function)
      .traverse(TreeTraversal.PRE_ORDER_DFS)
      .typedIterator();
    while (it.hasNext()) {
      GoCallExpr expression = ObjectUtils.tryCast(it.next(), GoCallExpr.class);
      if (expression == null) {
        continue;
      }
      // A traversal parent that is not a Run call means a top-level subtest, so the function name
      // is the prefix.
      GoCallExpr parent = ObjectUtils.tryCast(it.parent(), GoCallExpr.class);
      String parentPath = parent != null ? result.get(parent) : function.getName();
      // A parent Run call whose name could not be computed has no entry, so all calls nested under
      // it are skipped.
      if (parentPath != null) {
        String path = sanitizeTestName(calculateTestName(expression));
        path = uniqueTestName(path, parentPath, indexInParent);
        // A null path comes from a first argument with no string value; such calls are not
        // recorded.
        ContainerUtil.putIfNotNull(expression, path, result);
      }
    }
    return result;
  }

  /**
   * The map counts how often each full path was used; fastutil's getInt returns 0 for a missing
   * key. Two "x" subtests under TestA give "TestA/x", then "TestA/x#01", since the second finds
   * count 1. Two unnamed ones give "TestA/#00" and "TestA/#01". The suffixed name is also stored,
   * so the loop repeats if it was taken.
   */
  @Contract("null,_,_->null; !null,_,_->!null")
  public static @Nullable String uniqueTestName(@Nullable String name, @NotNull String path, @NotNull Object2IntMap<String> testIndices) {
    if (name == null) {
      return null;
    }
    boolean unnamed = name.isEmpty();
    String fullName = path + "/" + name;
    // unnamed subtests and repeated names get a "#NN" suffix
    while (unnamed || testIndices.containsKey(fullName)) {
      int index = testIndices.getInt(fullName);
      testIndices.put(fullName, index + 1);
      fullName = String.format("%s#%02d", fullName, index);
      unnamed = false;
    }
    testIndices.put(fullName, 1);
    return fullName;
  }

  /**
   * The name is the string value of the first call argument; it is null when there are no
   * arguments or the argument has no value.
   */
  public static @Nullable String calculateTestName(@NotNull GoCallExpr expression) {
    GoExpression firstArgument = ContainerUtil.getFirstItem(expression.getArgumentList().getExpressionList());
    Value value = firstArgument != null ? firstArgument.getValue() : null;
    return value == null ? null : value.getString();
  }

  /**
   * Each whitespace character is replaced by '_', so "a b\tc" becomes "a_b_c"; the length is
   * unchanged and null stays null.
   */
  @Contract("!null->!null")
  public static @Nullable String sanitizeTestName(@Nullable String name) {
    if (name == null) {
      return null;
    }
    StringBuilder result = new StringBuilder();
    for (int i = 0; i < name.length(); i++) {
      char ch = name.charAt(i);
      result.append(isWhitespace(ch) ? '_' : ch);
    }
    return result.toString();
  }

  /**
   * Also counts the next-line character and the no-break space, which Character.isWhitespace does
   * not treat as whitespace.
   */
  private static boolean isWhitespace(char ch) {
    return Character.isWhitespace(ch) ||
           ch == '\u0085' ||
           ch == '\u00a0' ||
           ch == '\u1680';
  }

  public static boolean hasTagsParameter(@NotNull List<String> parametersList) {
    return hasParameter(parametersList, "tags");
  }

  /**
   * Matches "-name" exactly or "-name=value", so "-tags=x" and "-tags x" are both found, but
   * "--tags" and "-tagsx" are not.
   */
  public static boolean hasParameter(@NotNull List<String> parametersList, @NotNull String parameterName) {
    String foundParameter = ContainerUtil.find(parametersList,
                                              s -> s.startsWith("-" + parameterName + "=") || ("-" + parameterName).equals(s));
    return foundParameter != null;
  }

  public static boolean hasParameter(@NotNull String params, @NotNull String parameterName) {
    // The string is first split into arguments with quotes honored, so a quoted value containing
    // "-tags" stays one token.
    List<String> list = ParametersListUtil.parse(params, false, true);
    return hasParameter(list, parameterName);
  }

  @NotNull
  public static String filterOutInstallParameter(@NotNull String params) {
    return filterOutParameter(params, s -> "-i".equals(s));
  }

  @NotNull
  public static String filterOutInstallParameter(@NotNull List<String> parametersList) {
    return filterOutParameter(parametersList, t -> "-i".equals(t));
  }

  @NotNull
  public static String filterOutParameter(@NotNull String params, @NotNull Condition<String> filterOutCondition) {
    List<String> list = ParametersListUtil.parse(params, false, true);
    return filterOutParameter(list, filterOutCondition);
  }

  /**
   * Returns the first parsed token that meets the condition, or null when none does.
   */
  public static String findParam(@NotNull String params, @NotNull Condition<? super String> paramCondition) {
    final List<String> list = ParametersListUtil.parse(params, false, true);
    return ContainerUtil.find(list, paramCondition);
  }

  /**
   * Keeps the tokens that fail the condition and joins them back into one command-line string,
   * quoting where the joiner needs to.
   */
  private static String filterOutParameter(@NotNull List<String> parametersList, @NotNull Condition<String> filterOutCondition) {
    List<String> parameters = ContainerUtil.filter(parametersList, Conditions.not(filterOutCondition));
    return ParametersListUtil.join(parameters);
  }

  @Nullable
  public static String getRunConfigurationGOOS(@NotNull GoRunConfigurationBase<?> configuration) {
    return getEnvironmentVariable(configuration, "GOOS");
  }

  /**
   * A value in the configuration's custom environment wins. Otherwise the IDE process environment
   * is used only when the configuration passes the parent environment: with no custom GOOS and a
   * parent GOOS of linux the result is "linux", and without passing it, null.
   */
  @Nullable
  public static String getEnvironmentVariable(@NotNull GoRunConfigurationBase<?> configuration, @NotNull String variableName) {
    final Map<String, String> customEnvironment = configuration.getCustomEnvironment();
    final String defaultValue = configuration.isPassParentEnvironment() ? EnvironmentUtil.getEnvironmentMap().get(variableName) : null;

    return customEnvironment.getOrDefault(variableName, defaultValue);
  }

  /**
   * Both sides are compared as sets of canonical paths, so order and duplicates do not matter; two
   * entries for the same file equal one context file.
   */
  public static boolean equalPaths(@NotNull List<VirtualFile> contextFiles, @NotNull List<String> filePaths) {
    Set<String> contextPaths = ContainerUtil.map2Set(filePaths, path -> FileUtil.toCanonicalPath(path));
    Set<String> allPaths = ContainerUtil.map2Set(contextFiles,
                                                 file -> FileUtil.toCanonicalPath(file.getPresentableUrl()));

    return contextPaths.equals(allPaths);
  }

  @NotNull
  public static XDebugProcessStarter createDelveXDebugStarter(@Nullable InetSocketAddress socketAddress,
                                                              @Nullable ExecutionResult executionResult,
                                                              @NotNull DlvDisconnectOption disconnectOption,
                                                              boolean remote) {
    // The process is created only when the debugger session starts the starter, using the captured
    // address, result and options.
    return new XDebugProcessStarter() {
      @NotNull
      @Override
      public XDebugProcess start(@NotNull XDebugSession session) {
        return GoRunUtil.createDlvDebugProcess(session, executionResult, socketAddress, remote, disconnectOption);
      }
    };
  }

  @NotNull
  public static XDebugProcess createDlvDebugProcess(@NotNull XDebugSession session,
                                                    @Nullable ExecutionResult executionResult,
                                                    @Nullable InetSocketAddress socketAddress,
                                                    boolean remote,
                                                    @NotNull DlvDisconnectOption disconnectOption) {
    // Each call wraps the disconnect option in a new connection.
    return createDlvDebugProcess(session, executionResult, socketAddress, remote, new DlvRemoteVmConnection(disconnectOption));
  }

  @NotNull
  public static XDebugProcess createDlvDebugProcess(@NotNull XDebugSession session,
                                                    @Nullable ExecutionResult executionResult,
                                                    @Nullable InetSocketAddress socketAddress,
                                                    boolean remote,
                                                    @NotNull DlvRemoteVmConnection connection) {
    // Without an address, the process is returned without connecting.
    DlvDebugProcess process = new DlvDebugProcess(session, connection, executionResult, remote);
    if (socketAddress != null) {
      process.connect(socketAddress);
    }
    return process;
  }

  public static @NotNull File localDlv() {
    return dlv((TargetEnvironmentRequest)null);
  }

  /**
   * A dlv.path naming a file is used as is, whatever the target; a directory gets the platform
   * subfolder. For example, a directory /opt/dlv with a local linux amd64 target gives
   * /opt/dlv/linux/dlv.
   */
  public static @NotNull File dlv(@Nullable TargetEnvironmentRequest environmentRequest) {
    String dlvPathProperty = System.getProperty("dlv.path");
    if (StringUtil.isNotEmpty(dlvPathProperty)) {
      File dlvPath = new File(dlvPathProperty);
      return dlvPath.isDirectory() ? dlv(dlvPath, environmentRequest) : dlvPath;
    }
    File bundledDlv = getBundledDlv(environmentRequest);
    if (bundledDlv != null) {
      return bundledDlv;
    }

    // Reached only when the plugin descriptor is missing; this path follows the host OS and
    // ignores the target.
    return new File(PathManager.getBinPath(), dlvExecutable(GoOsManager.isWindows()));
  }

  @Nullable
  public static File getBundledDlv(@Nullable  TargetEnvironmentRequest environmentRequest) {
    IdeaPluginDescriptor plugin = GoUtil.getPlugin();
    // The bundled path is not checked for existence, so once the plugin is found a File is
    // returned and dlv never falls back to the bin folder.
    return plugin != null ? dlv(plugin.getPluginPath().resolve("lib/dlv/").toFile(), environmentRequest) : null;
  }
  /**
   * Does nothing after the project is disposed. The group's own balloon is shown only when its
   * tool window exists but is hidden. A build-group notification and an OS-level system
   * notification are sent each time.
   */
  public static void showNotification(@NlsContexts.NotificationTitle @NotNull final String title,
                                      @NlsContexts.NotificationContent @NotNull final String text,
                                      @NotNull final NotificationType type,
                                      @NotNull final NotificationGroup notificationGroup,
                                      @NotNull final  Project project) {
    if (project.isDisposed()) return;

    ToolWindowManager toolWindowManager = ToolWindowManager.getInstance(project);
    ToolWindow toolWindow = toolWindowManager.getToolWindow(notificationGroup.getToolWindowId());
    if (toolWindow != null && !toolWindow.isVisible()) {
      notificationGroup.createNotification(title, text, type).notify(project);
    }
    GoNotifications.getBuildGroup().createNotification(title, text, type).notify(project);
    SystemNotifications.getInstance().notify(notificationGroup.getDisplayId(), title, text);
  }

  /**
   * Local or null targets report the host OS, which may be null. Other targets yield only
   * "windows" or "linux", so any non-Windows target is treated as Linux.
   */
  public static @Nullable String getTargetPlatform(@Nullable TargetEnvironmentRequest executionTarget) {
    if (executionTarget == null || executionTarget instanceof GoLocalEnvironmentRequest) {
      return GoRunUtil.getLocalTargetPlatform();
    }
    final TargetPlatform targetPlatform = executionTarget.getTargetPlatform();
    return targetPlatform.getPlatform() == Platform.WINDOWS ? "windows" : "linux";
  }

  /**
   * Local targets report the host arch. If the runtime's Go version were "go version go1.21.0
   * linux/arm64", the last space-separated part "linux/arm64" gives "arm64", kept only if it is in
   * KNOWN_ARCH, else null.
   */
  public static @Nullable String getTargetArch(@Nullable TargetEnvironmentRequest executionTarget) {
    if (executionTarget == null || executionTarget instanceof GoLocalEnvironmentRequest) {
      return GoUtil.systemArch();
    }
    // the arch is the last part of the "os/arch" token that ends the Go version string
    return Optional.ofNullable(executionTarget.getConfiguration())
      .map(targetConfig -> targetConfig.getRuntimes().findByType(GoLanguageRuntimeConfiguration.class))
      .map(GoLanguageRuntimeConfiguration::getGoVersion)
      .map(goVersion -> ContainerUtil.getLastItem(StringUtil.split(goVersion, " ")))
      .map(osAndArch -> ContainerUtil.getLastItem(StringUtil.split(osAndArch, "/")))
      .filter(arch -> GoConstants.KNOWN_ARCH.contains(arch))
      .orElse(null);
  }

  /**
   * Local targets and targets without a Go runtime configuration count as not musl-based.
   */
  public static boolean isTargetMuslBased(@Nullable TargetEnvironmentRequest executionTarget) {
    if (executionTarget == null || executionTarget instanceof GoLocalEnvironmentRequest) {
      return false;
    }
    return Optional.ofNullable(executionTarget.getConfiguration())
      .map(targetConfig -> targetConfig.getRuntimes().findByType(GoLanguageRuntimeConfiguration.class))
      .map(GoLanguageRuntimeConfiguration::isMusl)
      .orElse(false);
  }

  /**
   * Returns null on any other host OS, which dlv(File, ...) maps to the linux folder.
   */
  @Nullable
  public static String getLocalTargetPlatform() {
    if (GoOsManager.isWindows()) return "windows";
    if (GoOsManager.isMac()) return  "darwin";
    if (GoOsManager.isLinux()) return "linux";
    return null;
  }

  /**
   * The subfolder combines OS, an "arm" tag for arm64 and, on Linux, a "musl" tag. Darwin arm64
   * gives "macarm/dlv", Linux arm64 musl gives "linuxarmmusl/dlv", Windows amd64 gives
   * "windows/dlv.exe", and an unknown platform gives "linux/dlv".
   */
  private static @NotNull File dlv(@NotNull File dlvPath, @Nullable TargetEnvironmentRequest environmentRequest) {
    String targetPlatform = GoRunUtil.getTargetPlatform(environmentRequest);
    String targetArch = GoRunUtil.getTargetArch(environmentRequest);
    boolean isTargetMuslBased = GoRunUtil.isTargetMuslBased(environmentRequest);
    String inner;
    if ("darwin".equalsIgnoreCase(targetPlatform)) {
      inner = "arm64".equals(targetArch) ? "macarm" : "mac";
    } else if ("linux".equalsIgnoreCase(targetPlatform)) {
      inner = "arm64".equals(targetArch) ? "linuxarm" : "linux";
      if (isTargetMuslBased) inner +="musl";
    } else if ("windows".equalsIgnoreCase(targetPlatform)) {
      inner = "arm64".equals(targetArch) ? "windowsarm" : "windows";
    } else {
      inner = "linux";
    }
    // The executable suffix follows the target platform, not the host, so a Windows target gets
    // dlv.exe even from another OS.
    return new File(dlvPath, inner + "/" + dlvExecutable("windows".equalsIgnoreCase(targetPlatform)));
  }

  @NonNls
  private static @NotNull String dlvExecutable(boolean isWindows) {
    return isWindows ? "dlv.exe" : "dlv";
  }

  /**
   * Returns the first localhost address, or, when IPv6 is preferred and several addresses exist,
   * the first IPv6 one, falling back to the first address. getAllByName throws
   * UnknownHostException instead of returning an empty array.
   */
  public static InetAddress resolveLocalAddress(boolean isIpV6Preferred) throws UnknownHostException {
    InetAddress[] localhosts = InetAddress.getAllByName("localhost");

    final InetAddress[] result = {localhosts[0]};

    if (localhosts.length != 1 && isIpV6Preferred) {
      result[0] = StreamEx.of(localhosts).findFirst(Inet6Address.class::isInstance).orElse(result[0]);
    }

    return result[0];
  }

  /**
   * Returns at once; the callable runs on a pooled thread and any Throwable, including errors,
   * goes into the promise instead of escaping to the pool.
   */
  public static @NotNull <T> Promise<T> executeOnPooledThread(@NotNull Callable<? extends T> c) {
    AsyncPromise<T> result = new AsyncPromise<>();
    ApplicationManager.getApplication().executeOnPooledThread(() -> {
      try {
        result.setResult(c.call());
      }
      catch (Throwable t) {
        result.setError(t);
      }
    });
    return result;
  }
}
