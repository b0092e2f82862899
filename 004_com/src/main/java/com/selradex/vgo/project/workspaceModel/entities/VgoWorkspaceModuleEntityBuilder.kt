/*
 * Mutable form of VgoWorkspaceModuleEntity. Its workspace property takes the parent's builder, so
 * a module can be linked to a workspace that is still being built.
 */
package com.selradex.vgo.project.workspaceModel.entities

import com.intellij.platform.workspace.storage.EntitySource
import com.intellij.platform.workspace.storage.GeneratedCodeApiVersion
import com.intellij.platform.workspace.storage.WorkspaceEntity
import com.intellij.platform.workspace.storage.url.VirtualFileUrl

@GeneratedCodeApiVersion(3)
interface VgoWorkspaceModuleEntityBuilder : WorkspaceEntity.Builder<VgoWorkspaceModuleEntity> {
  override var entitySource: EntitySource
  var workspace: VgoWorkspaceEntityBuilder
  var importPath: String
  var goVersion: String?
  var root: VirtualFileUrl
}
