/*
 * Builds detached module-entity builders from the three required values plus an optional init
 * block.
 */
package com.selradex.vgo.project.workspaceModel.entities

import com.intellij.platform.workspace.storage.EntitySource
import com.intellij.platform.workspace.storage.EntityType
import com.intellij.platform.workspace.storage.url.VirtualFileUrl

object VgoWorkspaceModuleEntityType : EntityType<VgoWorkspaceModuleEntity, VgoWorkspaceModuleEntityBuilder>() {
  override val entityClass: Class<VgoWorkspaceModuleEntity> get() = VgoWorkspaceModuleEntity::class.java
  /**
   * The required fields are set before init runs, so init sees them and can overwrite them.
   */
  operator fun invoke(
    importPath: String,
    root: VirtualFileUrl,
    entitySource: EntitySource,
    init: (VgoWorkspaceModuleEntityBuilder.() -> Unit)? = null,
  ): VgoWorkspaceModuleEntityBuilder {
    val builder = builder()
    builder.importPath = importPath
    builder.root = root
    builder.entitySource = entitySource
    // A null init leaves the builder holding only the three required values.
    init?.invoke(builder)
    return builder
  }

  /**
   * Kept for callers of the older signature; it fills the builder the same way as invoke.
   */
  @Deprecated("Use new API instead")
  fun compatibilityInvoke(
    importPath: String,
    root: VirtualFileUrl,
    entitySource: EntitySource,
    init: (VgoWorkspaceModuleEntity.Builder.() -> Unit)? = null,
  ): VgoWorkspaceModuleEntity.Builder {
    // Casts the generic builder to the nested Builder type and throws ClassCastException if
    // builder() returns another kind.
    val builder = builder() as VgoWorkspaceModuleEntity.Builder
    builder.importPath = importPath
    builder.root = root
    builder.entitySource = entitySource
    init?.invoke(builder)
    return builder
  }
}
