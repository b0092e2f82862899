/*
 * Mutable form of VgoWorkspaceEntity, used inside the create and modify lambdas. Its child lists
 * hold builders, so modules and dependencies can be assembled in the same builder tree.
 */
package com.selradex.vgo.project.workspaceModel.entities

import com.intellij.platform.workspace.jps.entities.ModuleId
import com.intellij.platform.workspace.storage.EntitySource
import com.intellij.platform.workspace.storage.GeneratedCodeApiVersion
import com.intellij.platform.workspace.storage.WorkspaceEntity
import com.intellij.platform.workspace.storage.url.VirtualFileUrl

@GeneratedCodeApiVersion(3)
interface VgoWorkspaceEntityBuilder : WorkspaceEntity.Builder<VgoWorkspaceEntity> {
  override var entitySource: EntitySource
  var moduleId: ModuleId
  var workFile: VirtualFileUrl
  var modules: List<VgoWorkspaceModuleEntityBuilder>
  var dependencies: List<VgoDependencyEntityBuilder>
}
