/*
 * Configures how a fuzz run is launched: which fuzz targets are selected, which test flags are
 * passed, extra build flags, and an extra console link filter. When isBuildable is true, the test
 * flags use the -test.-prefixed form; otherwise they use the plain go test form.
 */
package com.selradex.execution.testing.frameworks.gofuzz

import com.selradex.execution.testing.GoTestFinder
import com.selradex.execution.testing.GoTestRunConfiguration
import com.selradex.execution.testing.GoTestRunningState
import com.selradex.psi.GoFile
import com.selradex.util.GoExecutor
import com.selradex.util.GoUtil
import com.intellij.execution.Executor
import com.intellij.execution.process.ProcessHandler
import com.intellij.execution.runners.ExecutionEnvironment
import com.intellij.execution.ui.ConsoleView
import com.intellij.openapi.module.Module
import com.intellij.openapi.util.text.StringUtil

class GoFuzzRunningState(env: ExecutionEnvironment,
                         module: Module?,
                         configuration: GoTestRunConfiguration) : GoTestRunningState(env, module, configuration) {

  /**
   * Keeps only fuzz functions from all files and joins their escaped names between ^ and $, e.g.
   * FuzzA and FuzzB give ^FuzzA|FuzzB$; no fuzz functions give ^$.
   */
  override fun buildFilterPatternForFiles(files: List<GoFile>): String {
    return files
      .flatMap { it.functions }
      .filter { GoTestFinder.isFuzzingFunction(it) }
      .joinToString("|", "^", "$") { escapePattern(it.name)!! }
  }

  override fun addFilterParameter(executor: GoExecutor, pattern: String?) {
    val buildableTest = isBuildable
    executor.withParameters(
      if (buildableTest) "-test.fuzz" else "-fuzz",
      if (pattern.isNullOrEmpty()) "." else pattern
    )
    // Only the -test. form also sets a fuzz cache directory, the fuzz/ subfolder of
    // GoUtil.getGoLandTempDirectory().
    if (buildableTest) {
      executor.withParameters("-test.fuzzcachedir", GoUtil.getGoLandTempDirectory().resolve("fuzz/").toString())
    }
    // "^$" matches no regular test, so only the fuzz target runs
    executor.withParameters(
      if (buildableTest) "-test.run" else "-run",
      "^$"
    )
  }

  override fun getAdditionalBuildParams(): Array<String> {
    // The libfuzzer gcflags are appended after the base class's build parameters.
    return super.getAdditionalBuildParams() + arrayOf("-gcflags", "-d=libfuzzer")
  }

  override fun createConsoleInner(executor: Executor, processHandler: ProcessHandler): ConsoleView? {
    val console = super.createConsoleInner(executor, processHandler)
    // The failing-input filter is added only when the base class created a console; a null console
    // is returned as is.
    if (console != null) {
      console.addMessageFilter(
        GoFuzzFailingInputConsoleFilter(myConfiguration.project, myConfiguration.workingDirectoryUrl)
      )
    }
    return console
  }
}
