/*
 * Deprecated modify helper. It runs the modification on the deprecated VgoWorkspaceEntity.Builder
 * through MutableEntityStorage.modifyEntity and returns the resulting entity.
 */
@file:JvmName("VgoWorkspaceEntityKt")

package com.selradex.vgo.project.workspaceModel.entities

import com.intellij.platform.workspace.storage.MutableEntityStorage

@Deprecated(message = "Use new API instead")
fun MutableEntityStorage.modifyVgoWorkspaceEntity(
  entity: VgoWorkspaceEntity,
  modification: VgoWorkspaceEntity.Builder.() -> Unit
): VgoWorkspaceEntity {
  return modifyEntity(VgoWorkspaceEntity.Builder::class.java, entity, modification)
}
