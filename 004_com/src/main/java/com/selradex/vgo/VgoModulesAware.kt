package com.selradex.vgo

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.externalSystem.autoimport.ExternalSystemProjectAware
import com.intellij.openapi.externalSystem.autoimport.ExternalSystemProjectReloadContext
import com.intellij.openapi.externalSystem.autoimport.ExternalSystemRefreshStatus
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.module.Module
import com.intellij.openapi.vfs.VfsUtil
import com.intellij.openapi.vfs.VirtualFile
import java.nio.file.Path

/**
 * The go.mod and go.work files of one IDE module as a project of an external build system: a change of them reloads
 * the Go modules of the IDE module through its status tracker. A changed go.work, or files added, deleted or changed
 * unseen, reload every module of the IDE module; otherwise only the modules of the changed files.
 */
open class VgoModulesAware(protected val myTracker: VgoStatusTracker) : ExternalSystemProjectAware {
  protected val myModule: Module
    get() = myTracker.myModule

  override val settingsFiles: Set<String>
    get() = myTracker.findAllGoModAndGoWorkFiles().mapTo(HashSet()) { it.path }

  override fun reloadProject(context: ExternalSystemProjectReloadContext) {
    // go list reads the files from disk
    ApplicationManager.getApplication().invokeAndWait { FileDocumentManager.getInstance().saveAllDocuments() }
    val files = context.settingsFilesContext
    val updateAllModules = context.hasUndefinedModifications
                           || files.deleted.isNotEmpty()
                           || files.created.isNotEmpty()
                           || files.updated.any { it.endsWith(VgoUtil.GO_WORK) }
    val taskKey = if (updateAllModules) ALL_MODULES_TASK_KEY else VgoStatusTracker.getTaskKey(files.updated)
    val progressManager = myTracker.myUpdateProgressManager
    val indicator = progressManager.startUpdate(taskKey)
    val update = if (updateAllModules) myTracker.scheduleUpdatingAllDependencies()
    else myTracker.scheduleUpdatingDependencies(findGoModuleSettingsFiles(files.updated))
    update
      .onSuccess {
        progressManager.finishUpdate(taskKey, indicator,
                                     if (indicator.isCanceled) ExternalSystemRefreshStatus.CANCEL else ExternalSystemRefreshStatus.SUCCESS)
      }
      .onError { progressManager.finishUpdate(taskKey, indicator, ExternalSystemRefreshStatus.FAILURE) }
  }

  /** The files of the paths; a path with no file is left out. */
  protected open fun findGoModuleSettingsFiles(paths: Collection<String>): List<VirtualFile> =
    paths.mapNotNull { VfsUtil.findFile(Path.of(it), false) }

  companion object {
    /** The task key of an update of every module of an IDE module. */
    const val ALL_MODULES_TASK_KEY: String = "go.vgo.all.modules.status.task"
  }
}
