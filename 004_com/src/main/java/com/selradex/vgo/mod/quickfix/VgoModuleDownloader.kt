package com.selradex.vgo.mod.quickfix

import com.selradex.i18n.GoBundle
import com.selradex.util.GoExecutor
import com.selradex.vgo.VgoIntegrationManager
import com.selradex.vgo.configuration.VgoProjectSettings
import com.selradex.vgo.project.VgoModule
import com.selradex.vgo.project.VgoModuleOrWorkspace
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.module.Module
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VfsUtil
import com.intellij.platform.ide.progress.withBackgroundProgress
import com.intellij.platform.util.progress.RawProgressReporter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Downloads modules with `go mod download -json` in the folder of a Go module or workspace; the
 * modules that got something new are listed again.
 */
@Service(Service.Level.PROJECT)
class VgoModuleDownloader(private val project: Project, private val cs: CoroutineScope) {
  /**
   * Downloads every dependency of the module; true when one was downloaded that the module did not
   * have on disk yet.
   */
  fun downloadAllDependenciesOfVgoModule(vgoModule: VgoModule, reporter: RawProgressReporter?): Boolean {
    val listener = VgoDownloadHistoryProcessListener(project, null, vgoModule, reporter)
    val result = downloadExecutor(project, null, vgoModule, "all", GoBundle.message("go.modules.automatic.dependencies.download.title"))
      .withProcessListener(listener)
      .showNotifications(false, false)
      .executeAndGetResult()
    if (result.status == GoExecutor.ExecutionResult.Status.FAILED) VgoIntegrationManager.noteUnreachableProxy(project, listener.output.joinToString(""))
    return result.status == GoExecutor.ExecutionResult.Status.SUCCEEDED &&
           VgoDownloadHistoryProcessListener.hasAnyDependencyDownloaded(vgoModule, listener.stdout)
  }

  /**
   * Downloads the dependencies of the modules in the background, one module after another, and has
   * the modules that got some listed again.
   */
  fun downloadAllDependencies(vgoModules: List<VgoModule>, module: Module?) {
    cs.launch(Dispatchers.IO) {
      val hasAnyDependencyDownloaded = ArrayList<VgoModule>()
      withBackgroundProgress(project, GoBundle.message("go.modules.automatic.dependencies.download.title"), true) {
        VgoModuleDownloaderDownloadAllDependenciesClosure1x1(vgoModules, this@VgoModuleDownloader, hasAnyDependencyDownloaded).invoke(this)
      }
      for (vgoModule in hasAnyDependencyDownloaded) {
        VgoSyncDependencyFix.syncModules(project, module, vgoModule, false, true)
      }
    }
  }

  companion object {
    @JvmStatic
    fun getInstance(project: Project): VgoModuleDownloader = project.service()

    /**
     * Downloads one module path (or "all") in the background; with [syncModules] the modules are
     * listed again once something was downloaded.
     */
    @JvmStatic
    fun downloadModule(project: Project, module: Module?, moduleOrWorkspace: VgoModuleOrWorkspace, modulePath: String?,
                       title: String, syncModules: Boolean) {
      val listener = VgoDownloadHistoryProcessListener(project, module, moduleOrWorkspace)
      downloadExecutor(project, module, moduleOrWorkspace, modulePath, title)
        .withProcessListener(listener)
        .showNotifications(true, false)
        .executeWithProgress { result ->
          VfsUtil.markDirtyAndRefresh(true, false, false, moduleOrWorkspace.root)
          if (result.status == GoExecutor.ExecutionResult.Status.FAILED) VgoIntegrationManager.noteUnreachableProxy(project, listener.output.joinToString(""))
          val downloaded = VgoDownloadHistoryProcessListener.parseDownloadOutput(listener.stdout).any { it.Error == null }
          if (syncModules && result.status == GoExecutor.ExecutionResult.Status.SUCCEEDED && downloaded) {
            VgoSyncDependencyFix.syncModules(project, module, moduleOrWorkspace, false, true)
          }
        }
    }

    private fun downloadExecutor(project: Project, module: Module?, moduleOrWorkspace: VgoModuleOrWorkspace, modulePath: String?,
                                 title: String): GoExecutor =
      GoExecutor.`in`(project, module)
        .withPresentableName(title)
        .withParameters(listOfNotNull("mod", "download", "-json", modulePath))
        .withWorkDirectory(moduleOrWorkspace.root.path)
        .withExtraEnvironment(VgoProjectSettings.getInstance(project).environment)
  }
}
