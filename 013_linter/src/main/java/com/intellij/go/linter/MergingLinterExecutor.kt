/*
 * Runs lint processes, merging concurrent identical requests into one shared result and allowing
 * only one process at a time per project. A request stays mapped from its first call until its run
 * ends, and isPending reports that per runningPath.
 */
package com.intellij.go.linter

import com.intellij.go.linter.model.RunProcessResult
import com.intellij.go.linter.platform.runProcess
import com.intellij.openapi.components.Service
import com.intellij.openapi.project.Project
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit
import java.nio.charset.Charset
import java.util.concurrent.ConcurrentHashMap

@Service(Service.Level.PROJECT)
class MergingLinterExecutor(private val project: Project, private val coroutineScope: CoroutineScope) {
  /**
   * Keys compare by all five request fields, so any difference in parameters or environment gets
   * its own run.
   */
  private val scheduledRequests = ConcurrentHashMap<LintRequest, Deferred<RunProcessResult>>()
  /**
   * A single permit makes queued runs wait here in turn.
   */
  private val semaphore = Semaphore(1)

  suspend fun execute(
    executablePath: String,
    runningPath: String,
    parameters: List<String>,
    environment: Map<String, String>,
    encoding: Charset
  ): RunProcessResult {
    val request = LintRequest(executablePath, runningPath, parameters, environment, encoding)
    // Identical requests share one lazily started run until it completes.
    val deferred = scheduledRequests.computeIfAbsent(request) { _ ->
      coroutineScope.async(start = CoroutineStart.LAZY) {
        semaphore.withPermit {
          runProcess(project, request.executablePath, request.parameters, request.runningPath, request.environment, request.encoding)
        }
      }.also {
        // Removal on completion, even after failure or cancellation, makes a later identical call
        // start a fresh run.
        it.invokeOnCompletion { scheduledRequests.remove(request) }
      }
    }
    // The first await starts the lazy coroutine, and later callers join that same run.
    return deferred.await()
  }

  fun isPending(runningPath: String): Boolean {
    return scheduledRequests.filterKeys { it.runningPath == runningPath }.isNotEmpty()
  }

  private data class LintRequest(
    val executablePath: String,
    val runningPath: String,
    val parameters: List<String>,
    val environment: Map<String, String>,
    val encoding: Charset
  )
}
