/*
 * Declares the child entity for one module of a vgo workspace: an import path, an optional Go
 * version and a root URL. It is owned by a VgoWorkspaceEntity through its @Parent reference. The
 * deprecated builder and companion factory forward to the parent's deprecated builder and to
 * VgoWorkspaceModuleEntityType.compatibilityInvoke.
 */
package com.selradex.vgo.project.workspaceModel.entities

import com.intellij.platform.workspace.storage.EntitySource
import com.intellij.platform.workspace.storage.WorkspaceEntity
import com.intellij.platform.workspace.storage.annotations.Parent
import com.intellij.platform.workspace.storage.url.VirtualFileUrl

interface VgoWorkspaceModuleEntity: WorkspaceEntity {
  @Parent
  val workspace: VgoWorkspaceEntity

  val importPath: String
  /**
   * Nullable, unlike the other fields. The factory does not take it, so it is set only through a
   * builder.
   */
  val goVersion: String?
  val root: VirtualFileUrl

  //region generated code
  @Deprecated(message = "Use VgoWorkspaceModuleEntityBuilder instead")
  interface Builder: VgoWorkspaceModuleEntityBuilder {
    // Accessors typed with the deprecated parent builder, kept alongside the inherited workspace property
    @Deprecated(message = "Use new API instead")
    @Suppress("DEPRECATION") fun getWorkspace(): VgoWorkspaceEntity.Builder = workspace as VgoWorkspaceEntity.Builder
    @Deprecated(message = "Use new API instead")
    @Suppress("DEPRECATION") fun setWorkspace(value: VgoWorkspaceEntity.Builder) { workspace = value }
  }
  companion object : com.intellij.platform.workspace.storage.EntityType<VgoWorkspaceModuleEntity, VgoWorkspaceModuleEntity.Builder>() {
    @JvmOverloads
    @Suppress("RemoveExplicitTypeArguments")
    @JvmStatic
    @JvmName("create")
    @Deprecated(message = "Use new API instead")
    operator fun invoke(importPath: String, root: VirtualFileUrl, entitySource: EntitySource, init: (VgoWorkspaceModuleEntity.Builder.() -> Unit)? = null): VgoWorkspaceModuleEntity.Builder {
      return com.selradex.vgo.project.workspaceModel.entities.VgoWorkspaceModuleEntityType.compatibilityInvoke(importPath, root, entitySource, init)
    }
  }
}
//endregion
