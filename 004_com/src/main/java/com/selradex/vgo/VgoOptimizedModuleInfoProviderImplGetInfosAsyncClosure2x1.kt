/*
 * Runs as a suspend function over a coroutine scope and gathers results from every virtual file in
 * the given collection into one concurrent queue. A progress block sized by taskSize wraps the
 * work, and the per-file action does the reporting. All per-file actions share the same queue and
 * atomic counter. The filled queue is then logged at debug level and returned.
 */
package com.selradex.vgo

import com.intellij.openapi.module.Module
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.openapi.wm.ex.ProgressIndicatorEx
import com.intellij.platform.util.coroutines.forEachConcurrent
import com.intellij.platform.util.progress.reportProgress
import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicInteger

// Collects module infos for all go.mod files concurrently, reporting one progress step per file.
internal class VgoOptimizedModuleInfoProviderImplGetInfosAsyncClosure2x1(
  private val taskSize: Int,
  private val goModuleSettingsMerged: Collection<VirtualFile>,
  private val provider: VgoOptimizedModuleInfoProviderImpl,
  private val module: Module,
  private val progressIndicator: ProgressIndicatorEx?,
) : suspend (CoroutineScope) -> ConcurrentLinkedQueue<VgoRootToModule> {
  override suspend fun invoke(scope: CoroutineScope): ConcurrentLinkedQueue<VgoRootToModule> {
    // This counter is shared by all concurrent per-file actions, so it must be atomic to avoid
    // lost increments.
    val processedModulesCount = AtomicInteger(0)
    // Actions may add results from several coroutines at once, so a lock-free concurrent queue is
    // used.
    val vgoModules = ConcurrentLinkedQueue<VgoRootToModule>()

    // This call suspends until forEachConcurrent has finished every action, so the queue is
    // complete before it is logged and returned.
    scope.reportProgress(taskSize) { reporter ->
      goModuleSettingsMerged.forEachConcurrent(
        action = VgoOptimizedModuleInfoProviderImplGetInfosAsyncClosure2x1x1x1(
          reporter,
          provider,
          processedModulesCount,
          taskSize,
          module,
          progressIndicator,
          vgoModules
        )
      )
    }

    VgoOptimizedModuleInfoProviderImpl.LOG.debug("go list result: $vgoModules")
    return vgoModules
  }
}
