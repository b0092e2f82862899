/*
 * Current helpers for VgoWorkspaceEntity. One edits an existing entity in a mutable storage
 * through its builder. The other creates a fresh builder from the required fields.
 */
@file:JvmName("VgoWorkspaceEntityModifications")

package com.selradex.vgo.project.workspaceModel.entities

import com.intellij.platform.workspace.jps.entities.ModuleId
import com.intellij.platform.workspace.storage.EntitySource
import com.intellij.platform.workspace.storage.MutableEntityStorage
import com.intellij.platform.workspace.storage.url.VirtualFileUrl

fun MutableEntityStorage.modifyVgoWorkspaceEntity(
  entity: VgoWorkspaceEntity,
  modification: VgoWorkspaceEntityBuilder.() -> Unit
): VgoWorkspaceEntity {
  return modifyEntity(VgoWorkspaceEntityBuilder::class.java, entity, modification)
}

/**
 * Named like the entity, so Kotlin callers write VgoWorkspaceEntity(...). JvmName exposes it to
 * Java as createVgoWorkspaceEntity. It returns the builder for the caller to add to a storage.
 */
@Suppress("RemoveExplicitTypeArguments")
@JvmOverloads
@JvmName("createVgoWorkspaceEntity")
fun VgoWorkspaceEntity(moduleId: ModuleId, workFile: VirtualFileUrl, entitySource: EntitySource, init: (VgoWorkspaceEntityBuilder.() -> Unit)? = null): VgoWorkspaceEntityBuilder {
  return VgoWorkspaceEntityType(moduleId, workFile, entitySource, init)
}
