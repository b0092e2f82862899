/*
 * Lists the mutable counterparts of the standalone module entity's properties, which the create
 * and modify functions pass to their lambdas; unlike the entity, dependencies here are held as
 * dependency builders rather than stored entities.
 */
package com.selradex.vgo.project.workspaceModel.entities

import com.intellij.platform.workspace.jps.entities.ModuleId
import com.intellij.platform.workspace.storage.EntitySource
import com.intellij.platform.workspace.storage.GeneratedCodeApiVersion
import com.intellij.platform.workspace.storage.WorkspaceEntity
import com.intellij.platform.workspace.storage.url.VirtualFileUrl

@Suppress("KDocUnresolvedReference")
@GeneratedCodeApiVersion(3)
public interface VgoStandaloneModuleEntityBuilder : WorkspaceEntity.Builder<VgoStandaloneModuleEntity> {
  public override var entitySource: EntitySource
  public var moduleId: ModuleId
  public var importPath: String
  public var goVersion: String?
  public var root: VirtualFileUrl
  public var dependencies: List<VgoDependencyEntityBuilder>
}
