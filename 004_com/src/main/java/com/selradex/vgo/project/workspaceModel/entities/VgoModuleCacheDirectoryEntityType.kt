/*
 * Describes the module cache directory entity to the workspace storage and builds new instances of
 * it. invoke sets the required directory and entity source on a fresh builder before running the
 * optional init block, so init can read or override them. compatibilityInvoke repeats the same
 * steps for the deprecated nested Builder type.
 */
package com.selradex.vgo.project.workspaceModel.entities

import com.intellij.platform.workspace.storage.EntitySource
import com.intellij.platform.workspace.storage.EntityType
import com.intellij.platform.workspace.storage.url.VirtualFileUrl

public object VgoModuleCacheDirectoryEntityType :
  EntityType<VgoModuleCacheDirectoryEntity, VgoModuleCacheDirectoryEntityBuilder>() {
  override val entityClass: Class<VgoModuleCacheDirectoryEntity> get() = VgoModuleCacheDirectoryEntity::class.java

  @Suppress("UNCHECKED_CAST")
  public operator fun invoke(
    directory: VirtualFileUrl,
    entitySource: EntitySource,
    init: (VgoModuleCacheDirectoryEntityBuilder.() -> Unit)? = null,
  ): VgoModuleCacheDirectoryEntityBuilder {
    val builder = builder()
    builder.directory = directory
    builder.entitySource = entitySource
    init?.invoke(builder)
    return builder
  }
  //region generated code
  @Deprecated("Use new API instead")
  @Suppress("UNCHECKED_CAST")
  public fun compatibilityInvoke(
    directory: VirtualFileUrl,
    entitySource: EntitySource,
    init: (VgoModuleCacheDirectoryEntity.Builder.() -> Unit)? = null,
  ): VgoModuleCacheDirectoryEntity.Builder {
    // The cast requires builder() to return an object that also implements the deprecated nested
    // Builder.
    val builder = builder() as VgoModuleCacheDirectoryEntity.Builder
    builder.directory = directory
    builder.entitySource = entitySource
    init?.invoke(builder)
    return builder
  }
  //endregion
}
