/*
 * Offers two entry points for workspace module entities: one edits an entity already in mutable
 * storage through its builder, and the other builds a new detached builder.
 */
package com.selradex.vgo.project.workspaceModel.entities

import com.intellij.platform.workspace.storage.EntitySource
import com.intellij.platform.workspace.storage.MutableEntityStorage
import com.intellij.platform.workspace.storage.url.VirtualFileUrl

/**
 * Hands the builder class to modifyEntity, which runs the lambda on that entity's builder and
 * returns the entity as updated.
 */
fun MutableEntityStorage.modifyVgoWorkspaceModuleEntity(
  entity: VgoWorkspaceModuleEntity,
  modification: VgoWorkspaceModuleEntityBuilder.() -> Unit,
): VgoWorkspaceModuleEntity = modifyEntity(VgoWorkspaceModuleEntityBuilder::class.java, entity, modification)

/**
 * JvmName gives Java callers a separate method name, and JvmOverloads adds a Java overload without
 * init; both forward to VgoWorkspaceModuleEntityType.
 */
@JvmOverloads
@JvmName("createVgoWorkspaceModuleEntity")
fun VgoWorkspaceModuleEntity(
  importPath: String,
  root: VirtualFileUrl,
  entitySource: EntitySource,
  init: (VgoWorkspaceModuleEntityBuilder.() -> Unit)? = null,
): VgoWorkspaceModuleEntityBuilder = VgoWorkspaceModuleEntityType(importPath, root, entitySource, init)
