/*
 * Declares the workspace-model entity for one vgo workspace. It ties a module id and a work file
 * URL to lists of child module and dependency entities. A deprecated builder type and companion
 * factory route creation through VgoWorkspaceEntityType.compatibilityInvoke.
 */
package com.selradex.vgo.project.workspaceModel.entities

import com.intellij.platform.workspace.jps.entities.ModuleId
import com.intellij.platform.workspace.storage.EntitySource
import com.intellij.platform.workspace.storage.WorkspaceEntity
import com.intellij.platform.workspace.storage.url.VirtualFileUrl

interface VgoWorkspaceEntity: WorkspaceEntity {
  val moduleId: ModuleId
  val workFile: VirtualFileUrl

  val modules: List<VgoWorkspaceModuleEntity>
  val dependencies:  List<VgoDependencyEntity>

  //region generated code
  @Deprecated(message = "Use VgoWorkspaceEntityBuilder instead")
  interface Builder: VgoWorkspaceEntityBuilder
  companion object : com.intellij.platform.workspace.storage.EntityType<VgoWorkspaceEntity, VgoWorkspaceEntity.Builder>() {
    @JvmOverloads
    @Suppress("RemoveExplicitTypeArguments")
    @JvmStatic
    @JvmName("create")
    @Deprecated(message = "Use new API instead")
    operator fun invoke(moduleId: ModuleId, workFile: VirtualFileUrl, entitySource: EntitySource, init: (VgoWorkspaceEntity.Builder.() -> Unit)? = null): Builder {
      return com.selradex.vgo.project.workspaceModel.entities.VgoWorkspaceEntityType.compatibilityInvoke(moduleId, workFile, entitySource, init)
    }
  }
}
//endregion
