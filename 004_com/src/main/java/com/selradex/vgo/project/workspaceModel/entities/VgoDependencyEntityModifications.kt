/*
 * Holds the current entry points for dependency entities: an edit helper that passes the newer
 * builder class to modifyEntity, and a factory exposed to Java as createVgoDependencyEntity that
 * forwards to VgoDependencyEntityType.
 */
@file:JvmName("VgoDependencyEntityModifications")

package com.selradex.vgo.project.workspaceModel.entities

import com.intellij.platform.workspace.storage.EntitySource
import com.intellij.platform.workspace.storage.MutableEntityStorage

//region generated code
inline fun MutableEntityStorage.modifyVgoDependencyEntity(entity: VgoDependencyEntity, noinline modification: VgoDependencyEntityBuilder.() -> Unit): VgoDependencyEntity {
    // The separate file facade keeps this overload apart on the JVM from the deprecated one, whose
    // lambda differs only by its receiver type.
    return modifyEntity(VgoDependencyEntityBuilder::class.java, entity, modification)
}

@JvmOverloads
@JvmName("createVgoDependencyEntity")
inline fun VgoDependencyEntity(
    importPath: String,
    internal: Boolean,
    isMainModule: Boolean,
    entitySource: EntitySource,
    noinline init: (VgoDependencyEntityBuilder.() -> Unit)? = null
): VgoDependencyEntityBuilder {
    return VgoDependencyEntityType(importPath, internal, isMainModule, entitySource, init)
}
//endregion
