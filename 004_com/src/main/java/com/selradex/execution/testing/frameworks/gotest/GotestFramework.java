/*
 * Supports plain go test. It is offered in every module, on Go files whose name ends in _test.go,
 * and on top-level functions of those files whose name GoTestFunctionType recognizes. Runs use the
 * generic GoTestRunningState, and their -json output is turned into test events by
 * GoTestEventsJsonConverter. The private constructor leaves INSTANCE as the one shared object.
 */
package com.selradex.execution.testing.frameworks.gotest;

import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.execution.testframework.TestConsoleProperties;
import com.intellij.execution.testframework.sm.runner.OutputToGeneralTestEventsConverter;
import com.intellij.openapi.module.Module;
import com.intellij.psi.PsiFile;
import com.selradex.execution.testing.GoTestEventsJsonConverter;
import com.selradex.execution.testing.GoTestFunctionType;
import com.selradex.execution.testing.GoTestFramework;
import com.selradex.execution.testing.GoTestRunConfiguration;
import com.selradex.execution.testing.GoTestRunningState;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoFunctionDeclaration;
import com.selradex.psi.GoFunctionOrMethodDeclaration;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Plain go test: test, benchmark, example and fuzz functions of _test.go files, run with -json. */
public final class GotestFramework extends GoTestFramework {
  public static final String NAME = "gotest";
  public static final GotestFramework INSTANCE = new GotestFramework();

  private GotestFramework() { }

  @Override public @NotNull String getName() { return NAME; }

  @Override public boolean isAvailable(@Nullable Module module) { return true; }

  @Override
  public boolean isAvailableOnFile(@Nullable PsiFile file) {
    // The name is read from the backing virtual file, so a file that is not a GoFile is rejected
    // before the name is looked at.
    return file instanceof GoFile && file.getViewProvider().getVirtualFile().getName().endsWith("_test.go");
  }

  @Override
  public boolean isAvailableOnFunction(@Nullable GoFunctionOrMethodDeclaration function) {
    // Methods are excluded, and a function outside a _test.go file fails through the same file
    // check that isAvailableOnFile makes.
    if (!(function instanceof GoFunctionDeclaration) || !isAvailableOnFile(function.getContainingFile())) return false;
    // A null type means the name fits no test, benchmark, example or fuzz pattern.
    GoTestFunctionType type = GoTestFunctionType.fromName(function.getName());
    return type != null;
  }

  @Override public boolean supportsJsonTestsOutput() { return true; }

  @Override
  public @NotNull GoTestRunningState newRunningState(@NotNull ExecutionEnvironment env, @Nullable Module module,
                                                     @NotNull GoTestRunConfiguration runConfiguration) {
    return new GoTestRunningState(env, module, runConfiguration);
  }

  @Override
  public @NotNull OutputToGeneralTestEventsConverter createTestEventsConverter(@NotNull String defaultImportPath,
                                                                             @NotNull TestConsoleProperties consoleProperties,
                                                                             @Nullable Module module) {
    // The converter gets this framework's name and the default import path, but not the module.
    return new GoTestEventsJsonConverter(NAME, defaultImportPath, consoleProperties);
  }
}
