/*
 * Caches the result of `go list -json -m -u -mod=readonly all` per set of go.mod/go.work files,
 * each identified by path and modification count, for up to two hours. getUpdateInfo builds the
 * key, then reuses a fresh cached future or starts the command in the background through
 * GoExecutor. onFinish parses stdout into dependencies and completes that future.
 * isRetrievingUpdateInfo only checks whether the cached future for the current key is still
 * pending.
 */
package com.selradex.vgo.mod.inspections.golist

import com.selradex.i18n.GoBundle
import com.selradex.util.GoExecutor
import com.selradex.util.GoHistoryProcessListener
import com.selradex.vgo.GoListOutputParser
import com.selradex.vgo.VgoIntegrationManager
import com.selradex.vgo.project.VgoDependencyImpl
import com.selradex.vgo.project.VgoModuleOrWorkspace
import com.selradex.vgo.project.VgoWorkspaceModule
import com.intellij.execution.OutputListener
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.module.Module
import com.intellij.openapi.project.Project
import com.intellij.openapi.progress.EmptyProgressIndicator
import com.intellij.openapi.progress.ProgressManager
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.util.containers.ContainerUtil
import com.intellij.util.containers.sequenceOfNotNull

import java.time.Duration
import java.time.Instant
import java.util.concurrent.CompletableFuture
import java.util.concurrent.Future

class CachingVgoUpdateInfoService : VgoUpdateInfoService {
  /**
   * Because the key includes modification counts, editing any tracked file produces a new key and
   * so a new run, while the old entry is left behind unused.
   */
  private val cache = ContainerUtil.createConcurrentSoftMap<Set<ModuleRootKey>, Timed<Future<List<VgoDependencyImpl>>>>()

  private val cacheMaxAge = Duration.ofHours(2)

  override fun getUpdateInfo(module: Module, moduleOrWorkspace: VgoModuleOrWorkspace): Future<List<VgoDependencyImpl>> {
    // A null key happens only for a plain module whose root has no go.mod; the caller then gets a
    // failed future that is not cached.
    val cacheKey = getCacheKey(moduleOrWorkspace) ?: return CompletableFuture.failedFuture(IllegalStateException("Could not compute the cache key"))

    // compute runs atomically per key, so concurrent callers for the same files share one future
    // instead of each starting a go process.
    val timedFuture = cache.compute(cacheKey) { _, oldValue ->
      if (oldValue != null && isValid(oldValue)) {
        oldValue
      }
      else {
        // Absent or expired entry: start a new run, with Timed stamping the current time.
        Timed(computeDependencyList(module, moduleOrWorkspace))
      }
    }!!
    return timedFuture.value
  }

  /**
   * Checks that the future is not too old.
   */
  private fun isValid(timed: Timed<Future<List<VgoDependencyImpl>>>): Boolean {
    // Example: an entry created at 10:00 is reused until just before 12:00, and at exactly 12:00
    // isBefore is false, so it is recomputed.
    return Instant.now().isBefore(timed.createdAt + cacheMaxAge)
  }

  override fun isRetrievingUpdateInfo(moduleOrWorkspace: VgoModuleOrWorkspace): Boolean {
    val cacheKey = getCacheKey(moduleOrWorkspace) ?: return false
    // This never starts a run, so no entry, or a finished future (even a failed one), gives false.
    return cache[cacheKey]?.value?.let { !it.isDone } ?: false
  }

  private fun getCacheKey(moduleOrWorkspace: VgoModuleOrWorkspace): Set<ModuleRootKey>? {
    // The messy bit is to check if the `go.mod` or `go.work` files have been modified
    // since the last check but manage these two edge cases:
    // - a single-module VgoModule
    // - a multi-module workspace (i.e. a workspace with a go.work and 1..n go.mod files)
    val allModuleRoots = if (moduleOrWorkspace is VgoWorkspaceModule) {
      // Workspace key covers every main module's go.mod, skipping modules without a root or
      // go.mod, plus the go.work file itself.
      sequenceOf(
                   moduleOrWorkspace.workspace.mainModules.asSequence().mapNotNull { it.root?.findChild("go.mod") },
                   sequenceOf(moduleOrWorkspace.workspace.goWork)
                 ).flatten()
    }
    else {
      // A plain module contributes only its own go.mod; if that is missing the sequence is empty
      // and the key becomes null.
      sequenceOfNotNull(moduleOrWorkspace.root.findChild("go.mod"))
    }
    // Set equality ignores order, so the same files with unchanged counts always hit the same
    // entry.
    val cacheKey = allModuleRoots.map { ModuleRootKey(it) }.toSet()
    return if (cacheKey.isNotEmpty()) cacheKey else null
  }

  internal data class ModuleRootKey(val path: String, val modificationCount: Long) {
    constructor(moduleRoot: VirtualFile) : this(moduleRoot.path, moduleRoot.modificationCount)
  }

  private fun computeDependencyList(module: Module, moduleOrWorkspace: VgoModuleOrWorkspace): Future<List<VgoDependencyImpl>> {
    // Captures stdout and stderr for onFinish to read after the process ends.
    val outputListener = OutputListener()
    val vgoModuleRoot = moduleOrWorkspace.root
    val future = CompletableFuture<List<VgoDependencyImpl>>()
    // -m -u lists modules with available upgrades, -json gives parseable output, and -mod=readonly
    // stops go from rewriting go.mod; the command runs in the module root.
    val executor = GoExecutor.`in`(module)
      .withPresentableName(GoBundle.message("vgo.update-service.command-presentation-name", vgoModuleRoot.name))
      .withParameters(
        "list", "-json", "-m", "-u", "-mod=readonly", "all")
      .withWorkDirectory(vgoModuleRoot.path)
      .withProcessListener(outputListener)
      .withPtyEnabled(false)
      .showNotifications(false, false)
      .withVerboseLogging(true)

    val listener = object : GoHistoryProcessListener() {
      override fun shouldShowOutput(isFinishedSuccessfully: Boolean): Boolean {
        // Output is kept visible only when the run did not succeed.
        return !isFinishedSuccessfully
      }
    }

    val key =  "vgo.mod.list.updates.command.executor.key." + vgoModuleRoot.name
    @Suppress("UnstableApiUsage")
    val task = executor
      .createTask(true, true, listener, key, null) { result -> onFinish(module.project, result, outputListener, future, vgoModuleRoot) }
               ?: return CompletableFuture.failedFuture(IllegalStateException("Could not create a task"))

    // Returns at once; the future stays pending until onFinish completes it.
    ProgressManager.getInstance().runProcessWithProgressAsynchronously(task, EmptyProgressIndicator())

    return future
  }

  private fun onFinish(
    project: Project,
    result: GoExecutor.ExecutionResult,
    outputListener: OutputListener,
    future: CompletableFuture<List<VgoDependencyImpl>>,
    vgoModuleRoot: VirtualFile
  ) {
    if (result.status == GoExecutor.ExecutionResult.Status.FAILED) VgoIntegrationManager.noteUnreachableProxy(project, outputListener.output.stderr)
    if (ApplicationManager.getApplication().isHeadlessEnvironment && GoExecutor.ExecutionResult.Status.SUCCEEDED != result.status) {
      Logger.getInstance(CachingVgoUpdateInfoService::class.java).warn("Couldn't run go list: " + result.message + "; output: " + outputListener.output.stdout)
    }

    // A root deleted while the command ran yields an empty list instead of parsed output.
    if (!vgoModuleRoot.isValid) {
      Logger.getInstance(CachingVgoUpdateInfoService::class.java).debug("Skipped invalid module root " + vgoModuleRoot.name)
      future.complete(emptyList())
      return
    }

    try {
      // Parsing also runs after a failed command, and any parser exception fails the future.
      val goList = GoListOutputParser().readDependencies(outputListener.output.stdout)
      val dependencies = goList.dependencies.filterIsInstance<VgoDependencyImpl>()
      future.complete(dependencies)
    } catch(error: Exception) {
      future.completeExceptionally(error)
    }
  }

  /**
   * createdAt defaults to construction time and drives the two-hour expiry.
   */
  private data class Timed<T>(val value: T, val createdAt: Instant = Instant.now())
}
