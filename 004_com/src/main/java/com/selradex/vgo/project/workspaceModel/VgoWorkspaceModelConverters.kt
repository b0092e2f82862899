/*
 * Converts Vgo workspace model entities into registry objects. Module and workspace converters
 * return null when their root or work file has no virtual file, while dependency conversion always
 * yields an object and keeps its directory as a path string. convertAllEntitiesToRegistryObjects
 * groups the resulting modules by module id.
 */
package com.selradex.vgo.project.workspaceModel

import com.selradex.vgo.GoListOutputParser
import com.selradex.vgo.project.VgoDependency
import com.selradex.vgo.project.VgoDependencyImpl
import com.selradex.vgo.project.VgoModule
import com.selradex.vgo.project.VgoStandaloneModule
import com.selradex.vgo.project.VgoWorkspace
import com.selradex.vgo.project.VgoWorkspaceModule
import com.selradex.vgo.project.workspaceModel.entities.VgoDependencyEntity
import com.selradex.vgo.project.workspaceModel.entities.VgoStandaloneModuleEntity
import com.selradex.vgo.project.workspaceModel.entities.VgoWorkspaceEntity
import com.selradex.vgo.project.workspaceModel.entities.VgoWorkspaceModuleEntity
import com.intellij.platform.backend.workspace.virtualFile
import com.intellij.platform.workspace.jps.entities.ModuleId
import com.intellij.platform.workspace.storage.EntityStorage
import com.intellij.util.containers.MultiMap
import com.intellij.util.io.URLUtil

// Dependencies that replace another one are reachable through their replaced dependency
private fun VgoStandaloneModuleEntity.fullDependencyList() =
  dependencies.filter { it.replaces == null }.map { it.toRegistryObject() }

/**
 * The default list is built from the entity, so a caller holding already converted dependencies
 * can pass them in; the result is null when root has no virtual file.
 */
fun VgoStandaloneModuleEntity.toRegistryObject(dependencies: Collection<VgoDependency> = fullDependencyList()): VgoStandaloneModule? {
  val vFile = root.virtualFile
  return vFile?.let { VgoStandaloneModule(it, importPath, goVersion, dependencies) }
}

fun VgoDependencyEntity.toRegistryObject(): VgoDependencyImpl {
  val dirPath = root?.url?.stripFileProtocol()
  // The replacement is converted with this same function, so a chain of replacements becomes
  // nested objects.
  return VgoDependencyImpl(importPath, version, goVersion, dirPath, replacement?.toRegistryObject(), indirect, null, null, null, null)
}

/**
 * Unlike the standalone version this keeps entities, because the workspace converter must read
 * isMainModule before converting them.
 */
private fun VgoWorkspaceEntity.fullDependencyList() = dependencies.filter { it.replaces == null }

fun VgoWorkspaceEntity.toRegistryObject(dependencyEntities: Collection<VgoDependencyEntity> = fullDependencyList()): VgoWorkspace? {
  val vFile = workFile.virtualFile ?: return null

  // Workspace modules go to the main part of the build list, the rest are dependencies
  val (main, deps) = dependencyEntities.partition { it.isMainModule }

  val mainRo = main.map { it.toRegistryObject() }
  val depRo = deps.map { it.toRegistryObject() }
  val buildList = GoListOutputParser.BuildList(mainRo, depRo)

  return VgoWorkspace(buildList, vFile)
}

fun VgoWorkspaceModuleEntity.toRegistryObject(workspace: VgoWorkspace): VgoWorkspaceModule? {
  val vFile = root.virtualFile
  return vFile?.let { VgoWorkspaceModule(it, importPath, goVersion, workspace) }
}

fun convertAllEntitiesToRegistryObjects(entityStorage: EntityStorage): MultiMap<ModuleId, VgoModule> {
  val map = MultiMap<ModuleId, VgoModule>()
  entityStorage.entities(VgoStandaloneModuleEntity::class.java).forEach {
    // Standalone modules whose root has no virtual file are left out of the map.
    it.toRegistryObject()?.let { vgoModule -> map.putValue(it.moduleId, vgoModule) }
  }
  entityStorage.entities(VgoWorkspaceEntity::class.java).forEach { wsEntity ->
    val workspace = wsEntity.toRegistryObject()
    // When the work file has no virtual file, none of this workspace's modules are added.
    workspace?.let { ws ->
      wsEntity.modules.forEach {
        // Every module of a workspace is filed under the workspace entity's module id, so one id
        // can hold several modules.
        it.toRegistryObject(ws)?.let { vgoModule -> map.putValue(wsEntity.moduleId, vgoModule) }
      }
    }
  }
  return map
}

@Suppress("UnstableApiUsage")
private fun String.stripFileProtocol(): String = when {
  this.startsWith("file://") -> URLUtil.extractPath(this)
  else -> this
}
