package com.selradex.execution.testing;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.Executor;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.execution.testframework.TestConsoleProperties;
import com.intellij.execution.testframework.sm.SMCustomMessagesParsing;
import com.intellij.execution.testframework.sm.SMTestRunnerConnectionUtil;
import com.intellij.execution.testframework.sm.runner.OutputToGeneralTestEventsConverter;
import com.intellij.execution.testframework.sm.runner.SMTRunnerConsoleProperties;
import com.intellij.execution.ui.ConsoleView;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.selradex.execution.GoBuildingRunConfiguration;
import com.selradex.execution.GoBuildingRunningState;
import com.selradex.execution.GoDebugRunner;
import com.selradex.execution.testing.frameworks.gofuzz.GoTestFuzzFuncFailureOnSeedFileConsoleFilter;
import com.selradex.execution.testing.frameworks.gofuzz.GoTestFuzzFuncRunConsoleFilter;
import com.selradex.execution.testing.frameworks.gofuzz.GoTestSeedCorpusFailureConsoleFilter;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoFunctionDeclaration;
import com.selradex.util.GoCommandLineParameter;
import com.selradex.util.GoExecutor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Runs go test with the framework's flags: the output goes through the framework's converter into the test tree.
 * A file configuration runs the package of the file's directory, filtered to the file's tests.
 */
public class GoTestRunningState extends GoBuildingRunningState<GoTestRunConfiguration> {
  public GoTestRunningState(@NotNull ExecutionEnvironment env, @Nullable Module module, @NotNull GoTestRunConfiguration configuration) {
    super(env, module, configuration);
  }

  @Override
  public @Nullable List<GoCommandLineParameter> getBuildingTarget() {
    return switch (myConfiguration.getKind()) {
      case PACKAGE -> Collections.singletonList(GoCommandLineParameter.string(myConfiguration.getPackage()));
      // the package of the directory (of the file), the working directory of the run
      case DIRECTORY, FILE -> Collections.singletonList(GoCommandLineParameter.string("."));
    };
  }

  @Override
  protected GoExecutor createBuildExecutorInner() throws ExecutionException {
    return createCommonExecutor().withParameters("test", "-c");
  }

  /** go test builds the test binary itself when it runs; the debugger gets the binary built beforehand. */
  @Override
  public void build() throws ExecutionException {
    if (myEnvironment.getRunner() instanceof GoDebugRunner) super.build();
  }

  /** The test binary's arguments: go test's filter flags in the binary's form (-test.run, …), then the program's. */
  @Override
  public @NotNull List<String> getBinaryParameters() {
    GoExecutor filter = GoExecutor.in(myConfiguration.getProject(), myModule);
    addFilterParameter(filter, getFilterPattern());
    List<String> result = new ArrayList<>();
    for (String parameter : filter.getParameters()) {
      result.add(parameter.startsWith("-") && !parameter.startsWith("-test.") ? "-test." + parameter.substring(1) : parameter);
    }
    result.addAll(super.getBinaryParameters());
    return result;
  }

  @Override
  protected @NotNull ProcessHandler startProcess() throws ExecutionException {
    GoExecutor executor = createCommonExecutor().withParameters("test");
    if (myConfiguration.getTestFramework().supportsJsonTestsOutput()) executor.withParameters("-json");
    executor.withParameters(getAdditionalBuildParams());
    executor.withParameters(splitParameters(myConfiguration.getGoToolParams()));
    if (myCoverageLocation != null) {
      executor.withParameters("-coverprofile=" + myCoverageLocation);
      addCommonCoverageFlags(executor);
    }
    for (GoCommandLineParameter target : getBuildingTarget()) executor.withParameters(target.toPresentableString());
    addFilterParameter(executor, getFilterPattern());
    List<String> params = splitParameters(myConfiguration.getParams());
    if (!params.isEmpty()) executor.withParameters("-args").withParameters(params);
    return executor.createProcessHandler();
  }

  /** The configuration's pattern; for files without one, that of the files' tests. */
  private @NotNull String getFilterPattern() {
    String pattern = myConfiguration.getPattern();
    if (pattern.isEmpty() && myConfiguration.getKind() == GoBuildingRunConfiguration.Kind.FILE) {
      pattern = buildFilterPatternForFiles(filesOf(myConfiguration.getFilePaths()));
    }
    return pattern;
  }

  /** The flags go test gets before the target. */
  protected String @NotNull [] getAdditionalBuildParams() {
    return new String[0];
  }

  protected void addFilterParameter(@NotNull GoExecutor executor, @Nullable String pattern) {
    if (pattern != null && !pattern.isEmpty()) executor.withParameters("-run", pattern);
  }

  /** The name with the characters that are special in a Go regular expression escaped; null stays null. */
  public static @Nullable String escapePattern(@Nullable String name) {
    if (name == null) return null;
    StringBuilder result = new StringBuilder();
    for (char c : name.toCharArray()) {
      if ("\\.+*?()|[]{}^$".indexOf(c) >= 0) result.append('\\');
      result.append(c);
    }
    return result.toString();
  }

  /**
   * A -run pattern of what go test runs of the files without extra flags (their tests, examples and fuzz targets'
   * seeds), each matched whole; files that hold none of them get a pattern that matches nothing.
   */
  protected @NotNull String buildFilterPatternForFiles(@NotNull List<GoFile> files) {
    List<String> names = new ArrayList<>();
    for (GoFile file : files) {
      for (GoFunctionDeclaration function : file.getFunctions()) {
        if (GoTestFinder.isTestOrExampleFunction(function)) names.add(Pattern.quote(function.getName()));
      }
    }
    return names.isEmpty() ? "^$" : "^(" + String.join("|", names) + ")$";
  }

  private @NotNull List<GoFile> filesOf(@NotNull List<String> paths) {
    List<GoFile> files = new ArrayList<>();
    for (String path : paths) {
      VirtualFile file = LocalFileSystem.getInstance().findFileByPath(path);
      PsiFile psiFile = file != null ? PsiManager.getInstance(myConfiguration.getProject()).findFile(file) : null;
      if (psiFile instanceof GoFile goFile) files.add(goFile);
    }
    return files;
  }

  @Override
  protected @Nullable ConsoleView createConsoleInner(@NotNull Executor executor, @NotNull ProcessHandler processHandler) {
    GoTestFramework framework = myConfiguration.getTestFramework();
    TestConsoleProperties properties = new GoTestConsoleProperties(myConfiguration, executor);
    ConsoleView console = SMTestRunnerConnectionUtil.createAndAttachConsole(framework.getName(), processHandler, properties);
    // the seed corpus files that the output names are linked
    Project project = myConfiguration.getProject();
    String workDirUrl = myConfiguration.getWorkingDirectoryUrl();
    console.addMessageFilter(new GoTestFuzzFuncRunConsoleFilter(project, workDirUrl));
    console.addMessageFilter(new GoTestSeedCorpusFailureConsoleFilter(project, workDirUrl));
    console.addMessageFilter(new GoTestFuzzFuncFailureOnSeedFileConsoleFilter(project, workDirUrl));
    return console;
  }

  /** The test console's properties: the framework's converter reads the output. */
  private final class GoTestConsoleProperties extends SMTRunnerConsoleProperties implements SMCustomMessagesParsing {
    GoTestConsoleProperties(@NotNull GoTestRunConfiguration configuration, @NotNull Executor executor) {
      super(configuration, configuration.getTestFramework().getName(), executor);
    }

    @Override
    public OutputToGeneralTestEventsConverter createTestEventsConverter(@NotNull String testFrameworkName,
                                                                        @NotNull TestConsoleProperties consoleProperties) {
      String importPath = myConfiguration.getKind() == GoBuildingRunConfiguration.Kind.PACKAGE ? myConfiguration.getPackage() : "";
      return myConfiguration.getTestFramework().createTestEventsConverter(importPath, consoleProperties, myModule);
    }
  }
}
