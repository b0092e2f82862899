/*
 * Provides the current-API ways to create and edit a standalone module entity: a storage extension
 * that runs a modification on the entity's builder, and a function named like the entity that
 * returns a new builder with the required fields set.
 */
package com.selradex.vgo.project.workspaceModel.entities

import com.intellij.platform.workspace.jps.entities.ModuleId
import com.intellij.platform.workspace.storage.EntitySource
import com.intellij.platform.workspace.storage.MutableEntityStorage
import com.intellij.platform.workspace.storage.url.VirtualFileUrl

public fun MutableEntityStorage.modifyVgoStandaloneModuleEntity(
  entity: VgoStandaloneModuleEntity,
  modification: VgoStandaloneModuleEntityBuilder.() -> Unit,
): VgoStandaloneModuleEntity {
  return modifyEntity(VgoStandaloneModuleEntityBuilder::class.java, entity, modification)
}

@JvmOverloads
@JvmName("createVgoStandaloneModuleEntity")
public fun VgoStandaloneModuleEntity(
  moduleId: ModuleId,
  importPath: String,
  root: VirtualFileUrl,
  entitySource: EntitySource,
  init: (VgoStandaloneModuleEntityBuilder.() -> Unit)? = null,
): VgoStandaloneModuleEntityBuilder {
  // goVersion and dependencies are not parameters here and can only be supplied through init.
  return VgoStandaloneModuleEntityType(moduleId, importPath, root, entitySource, init)
}
