/*
 * Defines a pluggable way to run tests, found through an extension point. all() lists the
 * registered implementations. Each one says where it applies (module, file or function), creates
 * the running state for a test configuration and makes the converter that turns its process output
 * into test events.
 */
package com.selradex.execution.testing;

import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.execution.testframework.TestConsoleProperties;
import com.intellij.execution.testframework.sm.runner.OutputToGeneralTestEventsConverter;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.module.Module;
import com.intellij.psi.PsiFile;
import com.selradex.psi.GoFunctionOrMethodDeclaration;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A way to run Go tests: which files and functions it runs, its running state and how its output becomes test events. */
public abstract class GoTestFramework {
  /**
   * all() asks the extension point on every call rather than keeping its own copy of the list.
   */
  private static final ExtensionPointName<GoTestFramework> EP_NAME = ExtensionPointName.create("com.selradex.testFramework");

  /** The registered frameworks. */
  public static @NotNull List<GoTestFramework> all() {
    return EP_NAME.getExtensionList();
  }

  public abstract @NotNull String getName();

  public abstract boolean isAvailable(@Nullable Module module);

  public abstract boolean isAvailableOnFile(@Nullable PsiFile file);

  public abstract boolean isAvailableOnFunction(@Nullable GoFunctionOrMethodDeclaration functionOrMethodDeclaration);

  /** Whether the framework's runs print go test's JSON events. */
  public abstract boolean supportsJsonTestsOutput();

  public abstract @NotNull GoTestRunningState newRunningState(@NotNull ExecutionEnvironment env, @Nullable Module module,
                                                              @NotNull GoTestRunConfiguration runConfiguration);

  /**
   * Implementations whose runs print JSON events can return a GoTestEventsJsonConverter, whose
   * constructor takes the same import path and console properties.
   */
  public abstract @NotNull OutputToGeneralTestEventsConverter createTestEventsConverter(@NotNull String defaultImportPath,
                                                                                      @NotNull TestConsoleProperties consoleProperties,
                                                                                      @Nullable Module module);

  /**
   * Wherever a framework is turned into text, its name appears.
   */
  @Override
  public String toString() { return getName(); }
}
