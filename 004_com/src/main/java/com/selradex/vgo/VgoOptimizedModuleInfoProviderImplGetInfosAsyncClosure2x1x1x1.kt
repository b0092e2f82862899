/*
 * Each call handles one go.mod or go.work file, and every call on this object shares the counter
 * and the queue, so the files' steps are numbered in turn and their modules gather in one
 * collection.
 */
package com.selradex.vgo

import com.selradex.util.runGoExecutorTask
import com.intellij.openapi.module.Module
import com.intellij.openapi.progress.checkCanceled
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.openapi.wm.ex.ProgressIndicatorEx
import com.intellij.platform.util.progress.ProgressReporter
import com.intellij.util.SmartList
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicInteger

// Runs `go list -m -json all` for one settings file as one progress step and adds the modules it finds.
internal class VgoOptimizedModuleInfoProviderImplGetInfosAsyncClosure2x1x1x1(
  private val reporter: ProgressReporter,
  private val provider: VgoOptimizedModuleInfoProviderImpl,
  private val processedModulesCount: AtomicInteger,
  private val taskSize: Int,
  private val module: Module,
  private val progressIndicator: ProgressIndicatorEx?,
  private val vgoModules: ConcurrentLinkedQueue<VgoRootToModule>,
) : suspend (VirtualFile) -> Unit {
  override suspend fun invoke(goModuleSettingsFile: VirtualFile) {
    // Stops a cancelled run before any process starts.
    checkCanceled()

    val moduleRoot = goModuleSettingsFile.parent
    // A file without a usable folder adds nothing to the queue.
    if (moduleRoot == null || !moduleRoot.isValid) {
      VgoOptimizedModuleInfoProviderImpl.LOG.debug("Skipped invalid module root " + (moduleRoot?.path ?: goModuleSettingsFile.path))
      return
    }

    // The count goes up only for files with a valid folder, so skipped files do not move the step
    // number.
    val title = provider.makeModulesProgressTitle(moduleRoot, processedModulesCount.incrementAndGet(), taskSize)
    reporter.itemStep(title) {
      val result = SmartList<GoListOutputParser.BuildList>()
      val task = provider.createTask(module, null, result, moduleRoot, goModuleSettingsFile)
      if (task != null) {
        runGoExecutorTask(task, progressIndicator)
        // If go list failed, the result list is empty and the module is read from the go.mod text
        // instead.
        provider.calculateVgoModules(vgoModules, moduleRoot, goModuleSettingsFile, result.firstOrNull())
      }
      else {
        // With no Go SDK, the folder is still recorded, but with no module.
        vgoModules.add(VgoRootToModule(moduleRoot, null))
      }
    }
  }
}
