/*
 * Entity type that produces VgoWorkspaceEntity builders. Both factories take a fresh builder from
 * EntityType.builder() and copy the three required fields into it. They then run the optional init
 * lambda, which can fill the child lists.
 */
package com.selradex.vgo.project.workspaceModel.entities

import com.intellij.platform.workspace.jps.entities.ModuleId
import com.intellij.platform.workspace.storage.EntitySource
import com.intellij.platform.workspace.storage.EntityType
import com.intellij.platform.workspace.storage.url.VirtualFileUrl

object VgoWorkspaceEntityType : EntityType<VgoWorkspaceEntity, VgoWorkspaceEntityBuilder>() {
  override val entityClass: Class<VgoWorkspaceEntity> get() = VgoWorkspaceEntity::class.java

  operator fun invoke(moduleId: ModuleId,
                      workFile: VirtualFileUrl,
                      entitySource: EntitySource,
                      init: (VgoWorkspaceEntityBuilder.() -> Unit)? = null): VgoWorkspaceEntityBuilder {
    val builder = builder()
    builder.moduleId = moduleId
    builder.workFile = workFile
    builder.entitySource = entitySource
    // init runs after the required fields are set, so it can read or overwrite them. A null init
    // leaves only those fields set.
    if (init != null) builder.init()
    return builder
  }

  @Deprecated(message = "Use new API instead")
  fun compatibilityInvoke(moduleId: ModuleId,
                            workFile: VirtualFileUrl,
                            entitySource: EntitySource,
                            init: (VgoWorkspaceEntity.Builder.() -> Unit)? = null): VgoWorkspaceEntity.Builder {
    // Casting to the deprecated builder interface throws ClassCastException if builder() does not
    // implement it.
    val builder = builder() as VgoWorkspaceEntity.Builder
    builder.moduleId = moduleId
    builder.workFile = workFile
    builder.entitySource = entitySource
    if (init != null) builder.init()
    return builder
  }
}
