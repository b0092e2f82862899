/*
 * Deprecated modify helper for module entities. It runs the modification on the deprecated
 * VgoWorkspaceModuleEntity.Builder via modifyEntity and returns the updated entity.
 */
@file:JvmName("VgoWorkspaceModuleEntityKt")

package com.selradex.vgo.project.workspaceModel.entities

import com.intellij.platform.workspace.storage.MutableEntityStorage

@Deprecated(message = "Use new API instead")
fun MutableEntityStorage.modifyVgoWorkspaceModuleEntity(
  entity: VgoWorkspaceModuleEntity,
  modification: VgoWorkspaceModuleEntity.Builder.() -> Unit
): VgoWorkspaceModuleEntity {
  return modifyEntity(VgoWorkspaceModuleEntity.Builder::class.java, entity, modification)
}
