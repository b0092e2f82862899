// Stand-in for the host platform: only what this project calls.
package com.intellij.ide

import com.intellij.openapi.application.ApplicationStarter
import com.intellij.openapi.project.Project
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.future.future
import java.util.concurrent.CompletableFuture

class CommandLineProcessorResult(val project: Project?, val future: CompletableFuture<CliResult>)

/** Carries out a command line handed to the running application: the starter named by its first argument does. */
object CommandLineProcessor {
  @JvmStatic
  fun processExternalCommandLine(args: List<String>, currentDirectory: String?): CommandLineProcessorResult {
    val starter = args.firstOrNull()?.let { ApplicationStarter.findStarter(it) }
    if (starter == null || !starter.canProcessExternalCommandLine()) {
      return CommandLineProcessorResult(null, CompletableFuture.completedFuture(CliResult(1, "No starter takes: $args")))
    }
    val future = CoroutineScope(Dispatchers.Default).future { starter.processExternalCommandLine(args, currentDirectory) }
    return CommandLineProcessorResult(null, future)
  }
}
