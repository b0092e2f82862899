/*
 * Provides the current-API ways to create and edit a module cache directory entity: a storage
 * extension that runs a modification on the entity's builder, and a constructor-like function that
 * hands creation to the entity type object.
 */
package com.selradex.vgo.project.workspaceModel.entities

import com.intellij.platform.workspace.storage.EntitySource
import com.intellij.platform.workspace.storage.MutableEntityStorage
import com.intellij.platform.workspace.storage.url.VirtualFileUrl

public fun MutableEntityStorage.modifyVgoModuleCacheDirectoryEntity(
  entity: VgoModuleCacheDirectoryEntity,
  modification: VgoModuleCacheDirectoryEntityBuilder.() -> Unit,
): VgoModuleCacheDirectoryEntity {
  // The builder class tells modifyEntity which builder type the modification lambda receives.
  return modifyEntity(VgoModuleCacheDirectoryEntityBuilder::class.java, entity, modification)
}

@JvmOverloads
@JvmName("createVgoModuleCacheDirectoryEntity")
public fun VgoModuleCacheDirectoryEntity(
  directory: VirtualFileUrl,
  entitySource: EntitySource,
  init: (VgoModuleCacheDirectoryEntityBuilder.() -> Unit)? = null,
): VgoModuleCacheDirectoryEntityBuilder {
  return VgoModuleCacheDirectoryEntityType(directory, entitySource, init)
}
