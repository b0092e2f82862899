/*
 * Supplies the entity type for dependencies and two factories that fetch an empty builder and set
 * the required import path, flags and entity source. Each then runs an optional init block and
 * returns the builder without adding it to any storage.
 */
package com.selradex.vgo.project.workspaceModel.entities

import com.intellij.platform.workspace.storage.EntitySource
import com.intellij.platform.workspace.storage.EntityType

object VgoDependencyEntityType : EntityType<VgoDependencyEntity, VgoDependencyEntityBuilder>() {
    override val entityClass: Class<VgoDependencyEntity> get() = VgoDependencyEntity::class.java

    operator fun invoke(
        importPath: String,
        internal: Boolean,
        isMainModule: Boolean,
        entitySource: EntitySource,
        init: (VgoDependencyEntityBuilder.() -> Unit)? = null,
    ): VgoDependencyEntityBuilder {
        val builder = builder()
        builder.importPath = importPath
        builder.internal = internal
        builder.isMainModule = isMainModule
        builder.entitySource = entitySource
        // Init runs last, so it can read or override the required values just assigned.
        init?.invoke(builder)
        return builder
    }

    @Suppress("UNCHECKED_CAST")
    @Deprecated(message = "Use new API instead")
    fun compatibilityInvoke(
        importPath: String,
        internal: Boolean,
        isMainModule: Boolean,
        entitySource: EntitySource,
        init: (VgoDependencyEntity.Builder.() -> Unit)? = null,
    ): VgoDependencyEntity.Builder {
        // This unchecked cast succeeds only if builder() returns an object that also implements
        // the deprecated Builder interface.
        val builder = builder() as VgoDependencyEntity.Builder
        builder.importPath = importPath
        builder.internal = internal
        builder.isMainModule = isMainModule
        builder.entitySource = entitySource
        init?.invoke(builder)
        return builder
    }
}
