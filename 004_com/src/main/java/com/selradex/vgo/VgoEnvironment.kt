@file:JvmName("VgoEnvironment")

package com.selradex.vgo

import com.selradex.sdk.GoSdkService
import com.selradex.sdk.GoSdkUtil
import com.selradex.vgo.configuration.VgoProjectSettings
import com.intellij.openapi.project.Project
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
  val sdkRoot = project?.let { GoSdkService.getInstance(it).getSdk(null).sdkRoot }
  val go = GoSdkUtil.getSdkExecutable(sdkRoot, "go")?.path ?: GoSdkUtil.suggestSdkDirectoryPathFromEnv()?.let { "$it/bin/go" } ?: return null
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
