/*
 * Declares a workspace-model entity that holds only a module cache directory URL. Its deprecated
 * Builder adds nothing to the newer builder interface, and the companion's create entry point
 * forwards directory, entity source and init to
 * VgoModuleCacheDirectoryEntityType.compatibilityInvoke.
 */
package com.selradex.vgo.project.workspaceModel.entities

import com.intellij.platform.workspace.storage.EntitySource
import com.intellij.platform.workspace.storage.EntityType
import com.intellij.platform.workspace.storage.WorkspaceEntity
import com.intellij.platform.workspace.storage.url.VirtualFileUrl

interface VgoModuleCacheDirectoryEntity : WorkspaceEntity {
    val directory: VirtualFileUrl

    @Deprecated(message = "Use VgoModuleCacheDirectoryEntityBuilder instead")
    interface Builder : VgoModuleCacheDirectoryEntityBuilder

    companion object : EntityType<VgoModuleCacheDirectoryEntity, Builder>() {
        @JvmOverloads
        @JvmStatic
        @JvmName("create")
        @Deprecated(message = "Use new API instead")
        operator fun invoke(
            directory: VirtualFileUrl,
            entitySource: EntitySource,
            init: (Builder.() -> Unit)? = null,
        ): Builder {
            return VgoModuleCacheDirectoryEntityType.compatibilityInvoke(directory, entitySource, init = init)
        }
    }
}
