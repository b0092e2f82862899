package com.selradex.vgo.mod.inspections.golist

import com.selradex.vgo.project.VgoDependencyImpl
import com.selradex.vgo.project.VgoModule
import com.selradex.vgo.project.VgoModuleOrWorkspace
import com.selradex.vgo.project.VgoWorkspaceModule
import com.intellij.openapi.Disposable
import com.intellij.openapi.module.Module
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.vfs.VirtualFile

import java.util.concurrent.CompletableFuture
import java.util.concurrent.Future

import kotlin.jvm.JvmStatic

import org.jetbrains.annotations.TestOnly

class TestVgoUpdateInfoService : VgoUpdateInfoService {

  override fun getUpdateInfo(module: Module, moduleOrWorkspace: VgoModuleOrWorkspace): Future<List<VgoDependencyImpl>> {
    // An unregistered root yields a completed future holding null.
    return CompletableFuture.completedFuture(testData[moduleOrWorkspace.root])
  }

  override fun isRetrievingUpdateInfo(moduleOrWorkspace: VgoModuleOrWorkspace): Boolean {
    return false
  }


  companion object {
    val testData = mutableMapOf<VirtualFile, List<VgoDependencyImpl>>()

    @JvmStatic
    @TestOnly
    fun putTestingVgoModule(module: VgoModule, disposable: Disposable) {
      // Workspace modules are stored under the go.work parent, so lookups must use that directory
      // as root.
      val root = if (module is VgoWorkspaceModule) module.workspace.goWork.parent else module.root
      testData[root] = module.dependencies.filterIsInstance<VgoDependencyImpl>()
      // Disposal clears the entire map, not just this module's entry.
      Disposer.register(disposable) {
        testData.clear()
      }
    }
  }
}
