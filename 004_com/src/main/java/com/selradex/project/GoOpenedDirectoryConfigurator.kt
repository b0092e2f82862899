/*
 * When a directory is opened outside the wizard and outside unit tests, decides in the background
 * whether it lies under a GOPATH root without any module files. If so, it makes the project index
 * the entire GOPATH and turns module integration off. Roots are gathered on a pooled thread, then
 * a non-blocking read action checks the module, and the result is applied later on the UI thread.
 */
package com.selradex.project

import com.selradex.GoPluginDisposable
import com.selradex.vgo.configuration.VgoProjectSettings
import com.selradex.vgo.mod.VgoFileType
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.ReadAction
import com.intellij.openapi.module.Module
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.impl.getOrInitializeModule
import com.intellij.openapi.util.Ref
import com.intellij.openapi.vfs.VfsUtil
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.platform.DirectoryProjectConfigurator
import com.intellij.psi.search.FileTypeIndex
import com.intellij.util.concurrency.NonUrgentExecutor
import org.jetbrains.concurrency.CancellablePromise

/**
 * When open folder, check if we could mark it as GOPATH. If yes - avoid Go modules.
 */
internal class GoOpenedDirectoryConfigurator : DirectoryProjectConfigurator {
  override fun configureProject(project: Project,
                                baseDir: VirtualFile,
                                moduleRef: Ref<Module>,
                                isProjectCreatedWithWizard: Boolean) {
    if (ApplicationManager.getApplication().isUnitTestMode) return
    if (isProjectCreatedWithWizard) return

    // The module is fetched or created on the calling thread, before any background work starts.
    val module: Module = getOrInitializeModule(moduleRef, project, baseDir)

    ApplicationManager.getApplication().executeOnPooledThread {
      if (project.isDisposed) {
        return@executeOnPooledThread
      }
      val goPathRoots: List<VirtualFile> = getGoPathRoots(project)
      // Runs only in smart mode because FileTypeIndex is queried, and is cancelled once the plugin
      // disposable tied to the module is disposed.
      val promise: CancellablePromise<Boolean> = ReadAction.nonBlocking<Boolean> {
                                                     isGopathBasedProject(
                                                       module = module,
                                                       goPathRoots = goPathRoots,
                                                       baseDir = baseDir,
                                                     )
                                                   }
        .inSmartMode(project)
        .expireWith(GoPluginDisposable.getInstance(module))
        .submit(NonUrgentExecutor.getInstance())

      promise.then { isGopathBasedProject: Boolean ->
        ApplicationManager.getApplication().invokeLater {
          // The project may have closed between the check and this callback, so disposal is
          // checked again before changing settings.
          if (!project.isDisposed && isGopathBasedProject) {
            GoProjectLibrariesService.getInstance(project).setIndexEntireGopath(true)
            VgoProjectSettings.getInstance(project).isIntegrationEnabled = false
          }
        }
      }
    }
  }

  private fun isGopathBasedProject(
    module: Module,
    goPathRoots: List<VirtualFile>, // GOPATH roots
    baseDir: VirtualFile,
  ): Boolean {
    // Example: with no VgoFileType file in the module, a root /home/u/go and a baseDir of
    // /home/u/go/src/app, the result is true; because ancestry is strict, a baseDir equal to the
    // root gives false.
    if (!module.isDisposed &&
        !FileTypeIndex.containsFileOfType(VgoFileType.INSTANCE, module.getModuleContentScope())) {
      return goPathRoots.any { VfsUtil.isAncestor(it, baseDir, true) }
    }
    return false
  }
}
