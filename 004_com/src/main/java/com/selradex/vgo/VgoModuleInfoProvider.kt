package com.selradex.vgo

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.module.Module
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.openapi.wm.ex.ProgressIndicatorEx
import org.jetbrains.concurrency.Promise

/**
 * Finds the Go modules of go.mod and go.work files: for each file's folder, the module (or the
 * workspace modules) found there, or no module.
 */
interface VgoModuleInfoProvider {
  fun getInfos(
    goModuleSettingsFiles: Collection<VirtualFile>,
    module: Module,
    progressIndicator: ProgressIndicatorEx?,
  ): Promise<Collection<VgoRootToModule>>

  companion object {
    @JvmStatic
    fun getInstance(): VgoModuleInfoProvider = ApplicationManager.getApplication().getService(VgoModuleInfoProvider::class.java)
  }
}
