package com.jetbrains.rdserver.unattendedHost

import com.intellij.ide.CliResult
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModernApplicationStarter
import com.intellij.openapi.application.PathManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.nio.file.Path
import kotlin.system.exitProcess

/**
 * `registerBackendLocation <folder>`: puts a symbolic link to this IDE's home, named after it, into the folder
 * (created when missing), where the tools that start backends look for them; then the application exits. Without a
 * folder it prints the usage and exits with code 1.
 */
internal class UnattendedRegisterBackendLocationStarter : ModernApplicationStarter() {
  override val isHeadless: Boolean
    get() = true

  override suspend fun start(args: List<String>) {
    val result = processExternalCommandLine(args, null)
    result.message?.let { println(it) }
    if (result.exitCode != 0) exitProcess(result.exitCode)
    withContext(Dispatchers.EDT) {
      UnattendedRegisterBackendLocationStarterStartClosure2().invoke(this)
    }
  }

  override fun canProcessExternalCommandLine(): Boolean = true

  override suspend fun processExternalCommandLine(args: List<String>, currentDirectory: String?): CliResult {
    val folder = args.getOrNull(1) ?: return CliResult(1, "Usage: registerBackendLocation <folder>")
    val userProvidedDist = (currentDirectory?.let { Path.of(it) } ?: Path.of("")).resolve(folder).toAbsolutePath()
    val ideHome = Path.of(PathManager.getHomePath())
    withContext(Dispatchers.IO) {
      UnattendedRegisterBackendLocationStarterProcessExternalCommandLineClosure2(userProvidedDist).invoke(this)
    }
    val linkPath = userProvidedDist.resolve(ideHome.fileName.toString())
    withContext(Dispatchers.IO) {
      UnattendedRegisterBackendLocationStarterProcessExternalCommandLineClosure3(linkPath, ideHome).invoke(this)
    }
    return CliResult.OK
  }
}
