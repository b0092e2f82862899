/*
 * Keeps the deprecated modify extension that takes the nested VgoStandaloneModuleEntity.Builder,
 * and fixes the Java facade class name as VgoStandaloneModuleEntityKt.
 */
@file:JvmName("VgoStandaloneModuleEntityKt")

package com.selradex.vgo.project.workspaceModel.entities

import com.intellij.platform.workspace.storage.MutableEntityStorage

@Suppress("UNCHECKED_CAST")
@Deprecated("Use new API instead")
public fun MutableEntityStorage.modifyVgoStandaloneModuleEntity(
  entity: VgoStandaloneModuleEntity,
  modification: VgoStandaloneModuleEntity.Builder.() -> Unit,
): VgoStandaloneModuleEntity {
  return modifyEntity(VgoStandaloneModuleEntity.Builder::class.java, entity, modification)
}
