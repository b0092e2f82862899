@file:JvmName("VgoEnvironment")

package com.selradex.vgo

import com.selradex.sdk.GoSdkService
import com.selradex.sdk.GoSdkUtil
import com.selradex.vgo.configuration.VgoProjectSettings
import com.intellij.openapi.application.EDT
import com.intellij.openapi.project.Project
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.io.IOException
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * The value of a Go environment variable as the go command would see it, with where it comes from: the project's
 * Go modules environment first, then the system environment, then `go env` of the project's SDK; null when none
 * sets it.
 */
fun getVariableFromEnvironment(project: Project?, name: String): EnvironmentVariable? {
  if (project != null) {
    VgoProjectSettings.getInstance(project).environment[name]?.takeIf { it.isNotEmpty() }?.let {
      return EnvironmentVariable(name, it, EnvironmentVariableSource.PROJECT)
    }
  }
  System.getenv(name)?.takeIf { it.isNotEmpty() }?.let { return EnvironmentVariable(name, it, EnvironmentVariableSource.SYSTEM) }
  val go = findGoExecutable(project) ?: return null
  val value = try {
    val process = ProcessBuilder(go, "env", name).redirectError(ProcessBuilder.Redirect.DISCARD).start()
    val out = process.inputStream.bufferedReader().readText().trim()
    if (process.waitFor(10, TimeUnit.SECONDS) && process.exitValue() == 0) out else null
  }
  catch (e: Exception) {
    null
  }
  return value?.takeIf { it.isNotEmpty() }?.let { EnvironmentVariable(name, it, EnvironmentVariableSource.GO_ENVIRONMENT) }
}

/** Whether the user is in mainland China (the default locale's country), where Go's own sites have local mirrors. */
fun isMainlandChinaRegion(): Boolean = Locale.getDefault().country == "CN"

/** The go command of the project's SDK, else of the SDK the system environment points at; null when neither has one. */
private fun findGoExecutable(project: Project?): String? {
  val sdkRoot = project?.let { GoSdkService.getInstance(it).getSdk(null).sdkRoot }
  return GoSdkUtil.getSdkExecutable(sdkRoot, "go")?.path ?: GoSdkUtil.suggestSdkDirectoryPathFromEnv()?.let { "$it/bin/go" }
}

/** Runs `go env` with the arguments and returns its output; a failed run throws with what go printed. */
private fun runGoEnv(project: Project?, vararg args: String): String {
  val go = findGoExecutable(project) ?: throw IOException("Cannot find the go command")
  val process = ProcessBuilder(go, "env", *args).redirectErrorStream(true).start()
  val output = process.inputStream.bufferedReader().readText()
  if (!process.waitFor(30, TimeUnit.SECONDS) || process.exitValue() != 0) throw IOException(output.trim())
  return output
}

/** Writes the variable named by this string into the go command's own environment file (`go env -w`). */
fun String.writeGoEnvVariable(value: String) {
  runGoEnv(null, "-w", "$this=$value")
}

/**
 * Shows the variables written with `go env -w` (the file `go env GOENV` names) in a dialog, and writes back what
 * the user changed. True when the dialog was applied.
 */
suspend fun showGoEnvEditorDialog(project: Project): Boolean {
  val before = withContext(Dispatchers.IO) {
    val envFile = File(runGoEnv(project, "GOENV").trim())
    if (!envFile.isFile) emptyMap()
    else envFile.readLines().mapNotNull { line ->
      val eq = line.indexOf('=')
      if (eq <= 0 || line.trimStart().startsWith("#")) null else line.substring(0, eq).trim() to line.substring(eq + 1).trim()
    }.toMap()
  }
  val after = withContext(Dispatchers.EDT) {
    val dialog = EditSystemGoEnvDialog(project, before)
    if (dialog.showAndGet()) dialog.envs else null
  } ?: return false
  withContext(Dispatchers.IO) {
    before.keys.filter { it !in after }.forEach { runGoEnv(project, "-u", it) }
    after.filter { (name, value) -> before[name] != value }.forEach { (name, value) -> runGoEnv(project, "-w", "$name=$value") }
  }
  return true
}
