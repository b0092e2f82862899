/*
 * Each call rebuilds all Go entities in one model update: the old standalone module and workspace
 * entities are removed, then the registry's Go modules for each live IDE module become new ones.
 * addEntities gives each module outside a workspace its own entity and groups workspace members so
 * that each go.work gets one entity listing them. dependencyEntity turns every build-list entry,
 * and any replacement, into a dependency entity. File paths become URLs of the model's URL manager
 * through of.
 */
package com.selradex.vgo.project.workspaceModel

import com.selradex.vgo.project.VgoDependency
import com.selradex.vgo.project.VgoDependencyImpl
import com.selradex.vgo.project.VgoModulesRegistry
import com.selradex.vgo.project.VgoWorkspace
import com.selradex.vgo.project.VgoWorkspaceModule
import com.selradex.vgo.project.workspaceModel.entities.VgoDependencyEntity
import com.selradex.vgo.project.workspaceModel.entities.VgoDependencyEntityBuilder
import com.selradex.vgo.project.workspaceModel.entities.VgoStandaloneModuleEntity
import com.selradex.vgo.project.workspaceModel.entities.VgoWorkspaceEntity
import com.selradex.vgo.project.workspaceModel.entities.VgoWorkspaceModuleEntity
import com.intellij.openapi.module.ModuleManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.platform.backend.workspace.WorkspaceModel
import com.intellij.platform.workspace.jps.entities.ModuleId
import com.intellij.platform.workspace.storage.MutableEntityStorage
import com.intellij.platform.workspace.storage.url.VirtualFileUrlManager

/**
 * Writes the Go modules of the registry into the workspace model: the entities of Go modules and
 * workspaces are made anew from what the registry holds for each IDE module.
 */
class VgoWorkspaceModelUpdater(private val project: Project) {
  fun update() {
    if (project.isDisposed) return
    val registry = VgoModulesRegistry.getInstance(project)
    val workspaceModel = WorkspaceModel.getInstance(project)
    val urls = workspaceModel.virtualFileUrlManager
    // The IDE modules are read before the update, and the lambda works on this list; those
    // disposed since then are skipped below.
    val modules = ModuleManager.getInstance(project).modules
    workspaceModel.updateProjectModel("Update Go modules") { storage ->
      storage.entities(VgoStandaloneModuleEntity::class.java).toList().forEach { storage.removeEntity(it) }
      storage.entities(VgoWorkspaceEntity::class.java).toList().forEach { storage.removeEntity(it) }
      for (module in modules) {
        if (module.isDisposed) continue
        addEntities(storage, ModuleId(module.name), registry.getModules(module), urls)
      }
    }
  }

  private fun addEntities(storage: MutableEntityStorage, moduleId: ModuleId,
                          vgoModules: Collection<com.selradex.vgo.project.VgoModule>, urls: VirtualFileUrlManager) {
    // Keyed by workspace in first-seen order, so two members of one go.work in this IDE module end
    // up in a single workspace entity.
    val workspaceModules = LinkedHashMap<VgoWorkspace, MutableList<VgoWorkspaceModule>>()
    for (vgoModule in vgoModules) {
      if (vgoModule is VgoWorkspaceModule) {
        workspaceModules.getOrPut(vgoModule.workspace) { ArrayList() }.add(vgoModule)
        continue
      }
      storage.addEntity(VgoStandaloneModuleEntity(moduleId, vgoModule.importPath, urls.of(vgoModule.root), GoLandEntitySource) {
        goVersion = vgoModule.goVersion
        dependencies = vgoModule.dependencies.map { dependencyEntity(it, false, urls) }
      })
    }
    for ((workspace, members) in workspaceModules) {
      // Made a set, so each dependency is matched against the workspace's main modules by equals
      // and hashCode.
      val mainModules = workspace.mainModules.toSet()
      storage.addEntity(VgoWorkspaceEntity(moduleId, urls.of(workspace.goWork), GoLandEntitySource) {
        modules = members.map { member ->
          VgoWorkspaceModuleEntity(member.importPath, urls.of(member.root), GoLandEntitySource) { goVersion = member.goVersion }
        }
        dependencies = workspace.dependencies.map { dependencyEntity(it, it in mainModules, urls) }
      })
    }
  }

  /**
   * Entries that are not VgoDependencyImpl keep only version, go version and root; a VgoModule
   * entry, for one, brings the empty version it reports. A replacement is built by this same
   * function and is never marked as a main module, and internal is always false.
   */
  private fun dependencyEntity(dependency: VgoDependency, isMainModule: Boolean, urls: VirtualFileUrlManager): VgoDependencyEntityBuilder =
    VgoDependencyEntity(dependency.importPath, false, isMainModule, GoLandEntitySource) {
      if (dependency is VgoDependencyImpl) {
        dependency.fillOutEntityBuilder(this, urls)
        dependency.replace?.let { replace -> replacement = dependencyEntity(replace, false, urls) }
      }
      else {
        version = dependency.version
        goVersion = dependency.goVersion
        dependency.root?.let { root = urls.of(it) }
      }
    }

  private fun VirtualFileUrlManager.of(file: VirtualFile) = getOrCreateFromUrl(file.url)
}
