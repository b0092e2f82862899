/*
 * A deprecated storage extension that edits a cache directory entity through the old Builder type,
 * passing that class and the lambda to modifyEntity and returning the updated entity.
 */
@file:JvmName("VgoModuleCacheDirectoryEntityKt")

package com.selradex.vgo.project.workspaceModel.entities

import com.intellij.platform.workspace.storage.MutableEntityStorage

@Deprecated(message = "Use new API instead")
inline fun MutableEntityStorage.modifyVgoModuleCacheDirectoryEntity(entity: VgoModuleCacheDirectoryEntity, noinline modification: VgoModuleCacheDirectoryEntity.Builder.() -> Unit): VgoModuleCacheDirectoryEntity {
    return modifyEntity(VgoModuleCacheDirectoryEntity.Builder::class.java, entity, modification)
}
