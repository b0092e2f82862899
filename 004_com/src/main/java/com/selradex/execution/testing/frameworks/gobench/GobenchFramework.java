/*
 * Describes go test's benchmarks as one shared framework object. It accepts _test.go files and
 * plain benchmark functions, and asks go test for JSON output. Its running states replace the test
 * filter: no tests run, and the pattern is given to -bench instead. A JSON converter turns the
 * output into test-tree events.
 */
package com.selradex.execution.testing.frameworks.gobench;

import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.execution.testframework.TestConsoleProperties;
import com.intellij.execution.testframework.sm.runner.OutputToGeneralTestEventsConverter;
import com.intellij.openapi.module.Module;
import com.intellij.psi.PsiFile;
import com.selradex.execution.testing.GoTestEventsJsonConverter;
import com.selradex.execution.testing.GoTestFinder;
import com.selradex.execution.testing.GoTestFramework;
import com.selradex.execution.testing.GoTestRunConfiguration;
import com.selradex.execution.testing.GoTestRunningState;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoFunctionDeclaration;
import com.selradex.psi.GoFunctionOrMethodDeclaration;
import com.selradex.util.GoExecutor;

import java.util.List;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** go test's benchmarks: the Benchmark functions of _test.go files, run with -bench and no tests (-run ^$). */
public final class GobenchFramework extends GoTestFramework {
  public static final String NAME = "gobench";
  /**
   * The constructor is private, so INSTANCE is the only object. The producer base compares
   * frameworks by identity (getTestFramework() != myFramework), and that comparison relies on
   * there being just this one.
   */
  public static final GobenchFramework INSTANCE = new GobenchFramework();

  private GobenchFramework() { }

  @Override public @NotNull String getName() { return NAME; }

  @Override public boolean isAvailable(@Nullable Module module) { return true; }

  @Override public boolean isAvailableOnFile(@Nullable PsiFile file) { return GoTestFinder.isTestFile(file); }

  @Override
  public boolean isAvailableOnFunction(@Nullable GoFunctionOrMethodDeclaration function) {
    // Methods are never accepted here; only plain function declarations that are benchmarks are.
    return function instanceof GoFunctionDeclaration && GoTestFinder.isBenchmarkFunction(function);
  }

  @Override public boolean supportsJsonTestsOutput() { return true; }

  @Override
  public @NotNull GoTestRunningState newRunningState(@NotNull ExecutionEnvironment env, @Nullable Module module,
                                                     @NotNull GoTestRunConfiguration runConfiguration) {
    return new GoTestRunningState(env, module, runConfiguration) {
      /** The files' benchmarks, each matched whole. */
      @Override
      protected @NotNull String buildFilterPatternForFiles(@NotNull List<GoFile> files) {
        // A file with BenchmarkA and BenchmarkB gives ^(\QBenchmarkA\E|\QBenchmarkB\E)$. With no
        // benchmarks the joining collector still adds the prefix and suffix, giving ^()$.
        return files.stream().flatMap(file -> file.getFunctions().stream()).filter(GoTestFinder::isBenchmarkFunction)
          .map(function -> Pattern.quote(function.getName())).collect(Collectors.joining("|", "^(", ")$"));
      }

      @Override
      protected void addFilterParameter(@NotNull GoExecutor executor, @Nullable String pattern) {
        // -run ^$ matches no test name, so only benchmarks run. A null or empty pattern becomes
        // ".", which selects every benchmark. Unlike the base, both flags are added every time.
        // When a binary is debugged, getBinaryParameters rewrites them as -test.run and
        // -test.bench.
        executor.withParameters("-run", "^$", "-bench", pattern == null || pattern.isEmpty() ? "." : pattern);
      }
    };
  }

  @Override
  public @NotNull OutputToGeneralTestEventsConverter createTestEventsConverter(@NotNull String defaultImportPath,
                                                                             @NotNull TestConsoleProperties consoleProperties,
                                                                             @Nullable Module module) {
    // The converter gets this framework's name and the import path. That path is empty unless the
    // configuration runs a package. The module argument is not passed on.
    return new GoTestEventsJsonConverter(NAME, defaultImportPath, consoleProperties);
  }
}
