@file:JvmName("GoLinterVersionKt")
package com.intellij.go.linter.form

import com.intellij.go.linter.model.GoLinter
import com.intellij.go.linter.platform.getEnvMap
import com.intellij.go.linter.platform.runProcess
import com.intellij.go.linter.platform.toRunningOSPath
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import java.nio.file.Path

private val LOG = Logger.getInstance("#com.intellij.go.linter.form.GoLinterVersion")

// "golangci-lint has version 1.55.2 built with ..." or "golangci-lint has version v2.0.0 ..."
private val VERSION = Regex("""version\s+v?(\d+\.\d+\.\d+\S*)""")

/**
 * The version `executable version` reports, e.g. "2.1.6", or null when it does not run or names no version.
 */
suspend fun extractExecutableVersion(project: Project, executable: Path): String? {
  val result = try {
    runProcess(project, executable.toRunningOSPath(), listOf("version"), executable.parent.toRunningOSPath(),
               project.getEnvMap(listOf("PATH", "GOPATH")), Charsets.UTF_8)
  }
  catch (e: java.io.IOException) {
    LOG.info("Cannot run $executable: ${e.message}")
    return null
  }
  if (result.returnCode != 0) return null
  return VERSION.find(result.stdout + result.stderr)?.groupValues?.get(1)
}

// "govet: Vet examines Go source code ... [fast: false, auto-fix: false]"
private val LINTER_LINE = Regex("""^(\w[\w-]*)(?: \([^)]*\))?: (.*?)(?: \[.*])?$""")

/**
 * The linters the executable offers, from the "Enabled"/"Disabled" lists of `golangci-lint help linters`.
 */
suspend fun extractLinters(project: Project, executable: Path): List<GoLinter> {
  val result = try {
    runProcess(project, executable.toRunningOSPath(), listOf("help", "linters"), executable.parent.toRunningOSPath(),
               project.getEnvMap(listOf("PATH", "GOPATH")), Charsets.UTF_8)
  }
  catch (e: java.io.IOException) {
    LOG.info("Cannot run $executable: ${e.message}")
    return emptyList()
  }
  if (result.returnCode != 0) return emptyList()
  return result.stdout.lineSequence()
    .mapNotNull { LINTER_LINE.matchEntire(it.trim())?.let { m -> GoLinter(m.groupValues[1], m.groupValues[2]) } }
    .distinctBy { it.name }
    .toList()
}
