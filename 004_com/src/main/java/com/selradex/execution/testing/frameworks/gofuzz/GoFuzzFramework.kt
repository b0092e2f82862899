/*
 * Registers fuzz testing as a Go test framework. It is offered for modules whose SDK supports
 * fuzzing, for Go test files, and for function declarations that GoTestFinder recognizes as fuzz
 * functions. Runs are launched through GoFuzzRunningState, and their output is read as JSON and
 * parsed by GoFuzzEventsConverter.
 */
package com.selradex.execution.testing.frameworks.gofuzz

import com.selradex.execution.testing.GoTestFinder
import com.selradex.execution.testing.GoTestFramework
import com.selradex.execution.testing.GoTestRunConfiguration
import com.selradex.execution.testing.GoTestRunningState
import com.selradex.psi.GoFunctionDeclaration
import com.selradex.psi.GoFunctionOrMethodDeclaration
import com.selradex.sdk.GoSdkService
import com.intellij.execution.runners.ExecutionEnvironment
import com.intellij.execution.testframework.TestConsoleProperties
import com.intellij.execution.testframework.sm.runner.OutputToGeneralTestEventsConverter
import com.intellij.openapi.module.Module
import com.intellij.psi.PsiFile

object GoFuzzFramework : GoTestFramework() {
  override fun getName(): String = "go test -fuzz"

  override fun isAvailable(module: Module?): Boolean {
    // A null module is never available; otherwise only the module's SDK decides.
    return module != null && GoSdkService.getInstance(module.project).getSdk(module).supportsFuzzing()
  }

  override fun isAvailableOnFile(file: PsiFile?): Boolean = GoTestFinder.isTestFile(file)

  /**
   * Methods never qualify, since only GoFunctionDeclaration passes the type check.
   */
  override fun isAvailableOnFunction(functionOrMethodDeclaration: GoFunctionOrMethodDeclaration?) =
    functionOrMethodDeclaration is GoFunctionDeclaration && GoTestFinder.isFuzzingFunction(functionOrMethodDeclaration)

  override fun supportsJsonTestsOutput(): Boolean = true

  override fun newRunningState(env: ExecutionEnvironment,
                               module: Module?,
                               runConfiguration: GoTestRunConfiguration): GoTestRunningState =
    GoFuzzRunningState(env, module, runConfiguration)
  /**
   * The module argument is not used here.
   */
  override fun createTestEventsConverter(defaultImportPath: String,
                                         consoleProperties: TestConsoleProperties,
                                         module: Module?): OutputToGeneralTestEventsConverter =
    GoFuzzEventsConverter(defaultImportPath, consoleProperties)
}
