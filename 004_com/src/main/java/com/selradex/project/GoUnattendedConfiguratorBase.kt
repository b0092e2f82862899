package com.selradex.project

import com.selradex.GoFileType
import com.selradex.i18n.GoBundle
import com.selradex.util.GoExecutor
import com.selradex.util.GoHistoryProcessListener
import com.selradex.vgo.VgoIntegrationManager
import com.intellij.openapi.application.readAction
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.module.Module
import com.intellij.openapi.module.ModuleManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.roots.ModuleRootManager
import com.intellij.openapi.vfs.VfsUtilCore
import com.intellij.openapi.vfs.VirtualFile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/**
 * What the configurations without a user (a command-line run, a warmup) share: finding the modules that hold Go
 * files, setting up the SDK and downloading the modules' dependencies.
 */
abstract class GoUnattendedConfiguratorBase {

  /** The project's modules that hold Go files. */
  protected suspend fun getGoModules(project: Project): List<Module> =
    readAction { ModuleManager.getInstance(project).modules.filter { it.hasGoFiles() } }

  /** Whether a content root of the module holds a Go file. */
  protected fun Module.hasGoFiles(): Boolean =
    ModuleRootManager.getInstance(this).contentRoots.any { root ->
      !VfsUtilCore.iterateChildrenRecursively(root, null) { it.isDirectory || it.fileType != GoFileType.INSTANCE }
    }

  protected fun automaticallyInitializeSdk(project: Project) {
    initializeGoSdk(project)
  }

  /**
   * Runs `go mod download` in each Go module (a folder with go.mod) under the modules' content roots, one after
   * another; a failed download is logged and the next one goes on.
   */
  protected suspend fun downloadDependencies(project: Project, goModules: List<Module>) {
    val title = GoBundle.message("go.command.line.inspection.project.configurator.download.dependencies")
    for ((goModule, vgoModuleRoots) in readAction { goModRoots(goModules) }) {
      for (vgoModuleRoot in vgoModuleRoots) {
        log.info("Downloading Go module dependencies ($vgoModuleRoot)...")
        val output = GoHistoryProcessListener()
        val result = GoExecutor.`in`(project, goModule).withPresentableName(title).withWorkDirectory(vgoModuleRoot.path)
          .withParameters("mod", "download").withProcessListener(output).executeAndGetResult()
        if (result.status == GoExecutor.ExecutionResult.Status.SUCCEEDED) {
          log.info("Go module dependencies are downloaded ($vgoModuleRoot)")
        }
        else {
          log.warn("Go module dependencies are not downloaded ($vgoModuleRoot): ${result.message}")
          VgoIntegrationManager.noteUnreachableProxy(project, output.output.joinToString(""))
        }
      }
    }
  }

  /** As [downloadDependencies], but the modules download side by side. */
  protected suspend fun downloadDependenciesAsync(project: Project, goModules: List<Module>) {
    coroutineScope {
      for (module in goModules) launch(Dispatchers.IO) { downloadDependencies(project, listOf(module)) }
    }
  }

  /** The folders with a go.mod file under each module's content roots, vendor and hidden folders left out. */
  private fun goModRoots(goModules: List<Module>): Map<Module, Collection<VirtualFile>> =
    goModules.associateWith { module ->
      val roots = mutableListOf<VirtualFile>()
      for (contentRoot in ModuleRootManager.getInstance(module).contentRoots) {
        VfsUtilCore.iterateChildrenRecursively(contentRoot, { !it.isDirectory || it == contentRoot || it.name != "vendor" && !it.name.startsWith(".") }) {
          if (it.isDirectory && it.findChild("go.mod")?.isDirectory == false) roots += it
          true
        }
      }
      roots
    }

  companion object {
    @JvmField
    val log: Logger = Logger.getInstance(GoUnattendedConfiguratorBase::class.java)
  }
}
