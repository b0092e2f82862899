/*
 * Fills in the blank fields of a Go runtime configuration by running commands on the target. It
 * locates the go binary first, then asks that binary for GOPATH and its version, and reads the OS
 * release file to flag Alpine. Every result is written straight into the shared config object,
 * which the returned future yields once all lookups finish.
 */
package com.selradex.execution.target

import com.intellij.execution.process.ProcessOutput
import com.intellij.execution.target.LanguageRuntimeType
import com.intellij.openapi.util.text.StringUtil
import com.intellij.util.text.nullize
import java.util.concurrent.CompletableFuture

/**
 * Attempts to introspect remote environment, populate configuration, and obtain required details about relevant paths.
 *
 */
class GoLanguageRuntimeIntrospector(val config: GoLanguageRuntimeConfiguration) : LanguageRuntimeType.Introspector<GoLanguageRuntimeConfiguration> {
  override fun introspect(subject: LanguageRuntimeType.Introspectable): CompletableFuture<GoLanguageRuntimeConfiguration> {
    val goBinaryPath = config.goBinaryPath
    val goPath = config.goPath
    // When the stored binary path is blank, the trimmed first non-empty line of which's output is
    // saved. Empty output yields null and leaves the path as it was, and the later lookups then
    // resolve to an empty string.
    val goBinaryPromise = if (goBinaryPath.isBlank()) promiseOneLineScript(subject, listOf("/usr/bin/which", "go"))
      .thenApply { it?.trim()?.nullize()?.also { config.goBinaryPath = it } } else CompletableFuture.completedFuture(goBinaryPath)
    val goPathPromise = if (goPath.isBlank()) goBinaryPromise.thenCompose {
      if (it != null) promiseOneLineScript(subject, listOf(it, "env", "GOPATH"))
        .thenApply { go -> go?.trim()?.nullize()?.also { config.goPath = it } }
      else CompletableFuture.completedFuture("")
    }
    else CompletableFuture.completedFuture(goPath)
    // Runs whether or not a version is already stored, and strips the leading "go version" text
    // before saving.
    val goVersionPromise = goBinaryPromise.thenCompose {
      if (it != null) promiseOneLineScript(subject, listOf(it, "version"))
        .thenApply { go ->
          go?.removePrefix("go version")?.trim()?.nullize()?.also { config.goVersion = it }
        }
      else CompletableFuture.completedFuture("")
    }
    // Runs only when the binary path was blank at the start, and can set the flag to true but
    // never clears it.
    val muslPromise = if (goBinaryPath.isBlank()) promiseOneLineScript(subject, listOf("cat", "/etc/os-release"))
      .thenApply { if (it?.contains("Alpine") == true) config.isMusl = true } else CompletableFuture.completedFuture(config.isMusl)
    return CompletableFuture.allOf(goPathPromise, goVersionPromise, muslPromise)
      .thenApply { config }
  }

  companion object {
    /**
     * Resolves to null when the script gives no output.
     */
    private fun promiseOneLineScript(subject: LanguageRuntimeType.Introspectable, script: List<String>): CompletableFuture<String?> {
      return subject.promiseExecuteScript(script)
        .thenApply { it?.let { output: ProcessOutput -> StringUtil.splitByLines(output.stdout, true)?.firstOrNull() } }
    }
  }
}
