package com.selradex.vgo

import com.selradex.sdk.GoSdkService
import com.selradex.util.GoExecutor
import com.selradex.util.GoHistoryProcessListener
import com.selradex.util.GoUtil
import com.selradex.vgo.configuration.VgoProjectSettings
import com.selradex.vgo.project.VgoModule
import com.selradex.vgo.project.VgoStandaloneModule
import com.selradex.vgo.project.VgoWorkspace
import com.selradex.vgo.project.VgoWorkspaceModule
import com.intellij.execution.process.ProcessEvent
import com.intellij.execution.process.ProcessListener
import com.intellij.execution.process.ProcessOutputTypes
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.module.Module
import com.intellij.openapi.progress.EmptyProgressIndicator
import com.intellij.openapi.progress.Task
import com.intellij.openapi.util.Key
import com.intellij.openapi.vfs.VfsUtilCore
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.openapi.wm.ex.ProgressIndicatorEx
import org.jetbrains.concurrency.AsyncPromise
import org.jetbrains.concurrency.Promise
import java.io.IOException

/**
 * Runs `go list -m -json all` in the folder of each go.mod or go.work file, one after another on a
 * pooled thread, and makes the modules of the build lists it prints.
 */
open class VgoModuleInfoProviderImpl : VgoModuleInfoProvider {
  override fun getInfos(
    goModuleSettingsFiles: Collection<VirtualFile>,
    module: Module,
    progressIndicator: ProgressIndicatorEx?,
  ): Promise<Collection<VgoRootToModule>> {
    val promise = AsyncPromise<Collection<VgoRootToModule>>()
    ApplicationManager.getApplication().executeOnPooledThread {
      try {
        val vgoModules = ArrayList<VgoRootToModule>()
        for (goModuleSettingsFile in getModuleSettingsMerged(module, goModuleSettingsFiles)) {
          if (progressIndicator?.isCanceled == true) break
          val moduleRoot = goModuleSettingsFile.parent
          if (moduleRoot == null || !moduleRoot.isValid) continue
          val result = ArrayList<GoListOutputParser.BuildList>()
          val task = createTask(module, null, result, moduleRoot, goModuleSettingsFile)
          if (task != null) {
            task.run(progressIndicator ?: EmptyProgressIndicator())
            calculateVgoModules(vgoModules, moduleRoot, goModuleSettingsFile, result.firstOrNull())
          }
          else {
            vgoModules.add(VgoRootToModule(moduleRoot, null))
          }
        }
        promise.setResult(vgoModules)
      }
      catch (e: Throwable) {
        LOG.warn("Failed to list Go modules of $goModuleSettingsFiles", e)
        promise.setError(e)
      }
    }
    return promise
  }

  /**
   * The settings files to run go list on: a go.mod inside a workspace is listed through its go.work,
   * and each file comes once.
   */
  protected fun getModuleSettingsMerged(module: Module, goModuleSettingsFiles: Collection<VirtualFile>): Collection<VirtualFile> {
    val result = LinkedHashSet<VirtualFile>()
    for (file in goModuleSettingsFiles) {
      if (!file.isValid) continue
      val workspaceFile = if (VgoUtil.isGoModFile(file)) findWorkspaceFile(file) else null
      result.add(workspaceFile ?: file)
    }
    return result
  }

  /**
   * The task of `go list -m -json all` in the module root; the build list it prints goes into
   * [result]. No task without a Go SDK.
   */
  internal fun createTask(
    module: Module,
    historyListener: GoHistoryProcessListener?,
    result: MutableList<GoListOutputParser.BuildList>,
    moduleRoot: VirtualFile,
    goModuleSettingsFile: VirtualFile,
  ): Task.Backgroundable? {
    val project = module.project
    if (!GoSdkService.getInstance(project).getSdk(module).isValid) return null
    val output = StringBuffer()
    val errors = StringBuffer()
    return GoExecutor.`in`(project, module)
      .withPresentableName("go list -m -json all")
      .withParameters("list", "-m", "-json", "all")
      .withWorkDirectory(moduleRoot.path)
      .withExtraEnvironment(VgoProjectSettings.getInstance(project).environment)
      .withProcessListener(object : ProcessListener {
        override fun onTextAvailable(event: ProcessEvent, outputType: Key<*>) {
          if (outputType == ProcessOutputTypes.STDOUT) output.append(event.text)
          else if (outputType == ProcessOutputTypes.STDERR) errors.append(event.text)
        }
      })
      .showNotifications(false, false)
      .createTask(false, true, historyListener, null, null) { executionResult ->
        if (executionResult.status == GoExecutor.ExecutionResult.Status.SUCCEEDED) {
          try {
            result.add(GoListOutputParser().readDependencies(output.toString()))
          }
          catch (e: RuntimeException) {
            LOG.warn("Cannot read the output of go list in ${goModuleSettingsFile.path}", e)
          }
        }
        else {
          LOG.debug("go list failed in ${moduleRoot.path}: ${executionResult.message}")
          VgoIntegrationManager.noteUnreachableProxy(project, errors.toString())
        }
      }
  }

  /**
   * The modules of one settings file: the main modules of a workspace, or the module of a go.mod.
   * Without a build list a go.mod still gives its module (its dependencies unknown), read from the
   * file itself.
   */
  internal fun calculateVgoModules(
    vgoModules: MutableCollection<VgoRootToModule>,
    moduleRoot: VirtualFile,
    goModuleSettingsFile: VirtualFile,
    buildList: GoListOutputParser.BuildList?,
  ) {
    if (VgoUtil.isGoWorkFile(goModuleSettingsFile)) {
      if (buildList == null) {
        vgoModules.add(VgoRootToModule(moduleRoot, null))
        return
      }
      val workspace = VgoWorkspace(buildList, goModuleSettingsFile)
      for (mainModule in buildList.mainModules) {
        val root = mainModule.root ?: continue
        vgoModules.add(VgoRootToModule(root, VgoWorkspaceModule(root, mainModule.importPath, mainModule.goVersion, workspace)))
      }
      return
    }
    val mainModule = buildList?.mainModules?.firstOrNull()
    val vgoModule: VgoModule? = if (mainModule != null) {
      VgoStandaloneModule(moduleRoot, mainModule.importPath, mainModule.goVersion, buildList.dependencies)
    }
    else {
      readModuleName(goModuleSettingsFile)?.let { VgoStandaloneModule(moduleRoot, it, null) }
    }
    vgoModules.add(VgoRootToModule(moduleRoot, vgoModule))
  }

  private fun readModuleName(goModFile: VirtualFile): String? =
    try {
      GoUtil.findModuleName(VfsUtilCore.loadText(goModFile))
    }
    catch (e: IOException) {
      null
    }

  companion object {
    private val LOG = logger<VgoModuleInfoProviderImpl>()

    /**
     * The go.work file the go command would use for the file: the nearest one in its folder or
     * above.
     */
    @JvmStatic
    fun findWorkspaceFile(file: VirtualFile): VirtualFile? {
      var dir: VirtualFile? = if (file.isDirectory) file else file.parent
      while (dir != null) {
        val workFile = dir.findChild(VgoUtil.GO_WORK)
        if (workFile != null && !workFile.isDirectory) return workFile
        dir = dir.parent
      }
      return null
    }
  }
}
