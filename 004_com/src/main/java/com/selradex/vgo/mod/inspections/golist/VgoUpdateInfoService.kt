/*
 * Defines the application service that supplies per-module dependency update info asynchronously
 * and reports whether a fetch is in progress. The extension function resolves a VgoFile to its IDE
 * module and Go module or workspace, the same way collectInformation does, and returns false when
 * either is missing.
 */
package com.selradex.vgo.mod.inspections.golist

import com.selradex.vgo.mod.psi.VgoFile
import com.selradex.vgo.project.VgoDependencyImpl
import com.selradex.vgo.project.VgoModuleOrWorkspace
import com.selradex.vgo.project.VgoModulesRegistry
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.service
import com.intellij.openapi.module.Module
import com.intellij.openapi.module.ModuleUtilCore
import java.util.concurrent.Future

interface VgoUpdateInfoService {
  companion object {
    fun getInstance(): VgoUpdateInfoService = ApplicationManager.getApplication().service()
  }

  /**
   * The annotator blocks on the returned future in doAnnotate.
   */
  fun getUpdateInfo(module: Module, moduleOrWorkspace: VgoModuleOrWorkspace): Future<List<VgoDependencyImpl>>

  fun isRetrievingUpdateInfo(moduleOrWorkspace: VgoModuleOrWorkspace): Boolean
}

fun VgoUpdateInfoService.isRetrievingUpdateInfo(file: VgoFile): Boolean {
  val module = ModuleUtilCore.findModuleForFile(file) ?: return false
  val modulesRegistry = VgoModulesRegistry.getInstance(file.project)
  val workspace = modulesRegistry.findVgoModuleOrWorkspace(module, file.virtualFile) ?: return false
  return isRetrievingUpdateInfo(workspace)
}
