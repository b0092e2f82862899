/*
 * A deprecated storage extension that edits a dependency entity through the old Builder type by
 * passing that class and the lambda to modifyEntity.
 */
@file:JvmName("VgoDependencyEntityKt")

package com.selradex.vgo.project.workspaceModel.entities

import com.intellij.platform.workspace.storage.MutableEntityStorage

@Deprecated(message = "Use new API instead")
inline fun MutableEntityStorage.modifyVgoDependencyEntity(entity: VgoDependencyEntity, noinline modification: VgoDependencyEntity.Builder.() -> Unit): VgoDependencyEntity {
    return modifyEntity(VgoDependencyEntity.Builder::class.java, entity, modification)
}
