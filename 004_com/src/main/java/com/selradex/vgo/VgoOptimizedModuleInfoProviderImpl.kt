/*
 * Supplies module-root information for a module's settings files, choosing on each call between a
 * coroutine path and the inherited sequential path. A registry option can force either path; in
 * its default mode an advanced setting decides, and the parallel path is off in headless mode. The
 * coroutine path starts an async job in the injected scope and returns it as a Promise. Inside a
 * cancellable background progress, the files go through getModuleSettingsMerged before a closure
 * does the work.
 */
package com.selradex.vgo

import com.selradex.i18n.GoBundle
import com.intellij.codeInsight.CodeInsightBundle
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.module.Module
import com.intellij.openapi.options.advanced.AdvancedSettings
import com.intellij.openapi.progress.impl.CoreProgressManager
import com.intellij.openapi.util.NlsSafe
import com.intellij.openapi.util.registry.Registry
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.openapi.wm.ex.ProgressIndicatorEx
import com.intellij.platform.ide.progress.withBackgroundProgress
import com.intellij.platform.util.progress.withProgressText
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.future.asCompletableFuture
import kotlin.jvm.JvmStatic
import org.jetbrains.concurrency.Promise
import org.jetbrains.concurrency.asPromise

internal class VgoOptimizedModuleInfoProviderImpl(val cs: CoroutineScope) : VgoModuleInfoProviderImpl(), VgoModuleInfoProviderEx {
  companion object {
    internal val LOG: Logger = logger<VgoOptimizedModuleInfoProviderImpl>()

    /**
     * Read on every access, so a change to the registry or the setting applies from the next
     * getInfos call. For example, Default mode with the setting on gives false in headless mode
     * and true otherwise.
     */
    internal val isExecuteInParallel: Boolean
      @JvmStatic
      get() = when (forcedExecutionMode) {
        ExecutionMode.Default -> !isHeadlessMode && AdvancedSettings.getBoolean("go.modules.go.list.in.parallel")
        ExecutionMode.Parallel -> true
        ExecutionMode.Sequential -> false
      }

    /**
     * True only when the application is headless and tasks are not kept asynchronous there; a
     * headless run that keeps tasks asynchronous counts as non-headless.
     */
    private val isHeadlessMode: Boolean
      get() {
        val isHeadlessEnv = ApplicationManager.getApplication().isHeadlessEnvironment()
        return isHeadlessEnv && !CoreProgressManager.shouldKeepTasksAsynchronousInHeadlessMode()
      }

    /**
     * The registry key must exist and its selected option must name one of the three constants,
     * otherwise error or valueOf throws.
     */
    val forcedExecutionMode: ExecutionMode
      /**
       * Can be set in Help>Find Action>"Registry..."
       */
      get() = ExecutionMode.valueOf(Registry.get("go.modules.force.go.list.execution.mode").selectedOption
                                    ?: error("There is no \"go.modules.force.go.list.execution.mode\" in registry"))

    enum class ExecutionMode {
      Default, Parallel, Sequential
    }
  }

  override fun getInfos(
    goModuleSettingsFiles: Collection<VirtualFile>,
    module: Module,
    progressIndicator: ProgressIndicatorEx?,
  ): Promise<Collection<VgoRootToModule>> {
    // Converting the Deferred to a CompletableFuture and then a Promise gives callers the same
    // return type on both paths.
    if (isExecuteInParallel) return getInfosImpl(goModuleSettingsFiles, module, progressIndicator).asCompletableFuture().asPromise()
    else {
      return super.getInfos(goModuleSettingsFiles, module, progressIndicator)
    }
  }

  private fun getInfosImpl(
    goModuleSettingsFiles: Collection<VirtualFile>,
    module: Module,
    progressIndicator: ProgressIndicatorEx?,
  ): Deferred<Collection<VgoRootToModule>> {
    LOG.debug("go list: $goModuleSettingsFiles")
    // The job belongs to cs, so cancelling that scope cancels it.
    return cs.async {
      getInfosAsync(goModuleSettingsFiles, module, progressIndicator)
    }
  }

  override suspend fun getInfosAsync(
    goModuleSettingsFiles: Collection<VirtualFile>, module: Module,
    progressIndicator: ProgressIndicatorEx?,
  ): Collection<VgoRootToModule> {
    val project = module.project
    return withBackgroundProgress(project, GoBundle.message("go.modules.background.task.updating.dependencies.title"), true) {
      val uniqueGoModuleSettingsFiles: Collection<VirtualFile> = getModuleSettingsMerged(module, goModuleSettingsFiles)
      // Counts the files after merging, not those passed in.
      val taskSize = uniqueGoModuleSettingsFiles.size
      withProgressText(GoBundle.message("go.modules.background.task.updating.dependencies.text", taskSize)) {
        // Runs `go list -m -json all` for every settings file concurrently and collects the dependencies of the module
        VgoOptimizedModuleInfoProviderImplGetInfosAsyncClosure2x1(taskSize, uniqueGoModuleSettingsFiles,
                                                                   this@VgoOptimizedModuleInfoProviderImpl, module, progressIndicator)
          .invoke(this)
      }
    }
  }

  @NlsSafe
  internal fun makeModulesProgressTitle(moduleRoot: VirtualFile, current: Int, total: Int): String {
    val result = StringBuilder()
    result.append("go list -m -json all")
    result.append(" (${CodeInsightBundle.message("n.of.m", current, total)})")
    result.append(" (${moduleRoot.name})")
    return result.toString()
  }
}
