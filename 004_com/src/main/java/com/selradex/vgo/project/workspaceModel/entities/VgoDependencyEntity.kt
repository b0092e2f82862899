/*
 * Declares a workspace-model entity for one module dependency: an import path, optional version
 * data, a root directory, and parent links to a module, a workspace or a replacement dependency.
 * Entities are created and changed through builders. The deprecated nested Builder extends the
 * newer builder interface. The companion's create entry point forwards to VgoDependencyEntityType,
 * which sets the three required values and the entity source before it runs an optional init
 * block.
 */
package com.selradex.vgo.project.workspaceModel.entities

import com.intellij.platform.workspace.storage.EntitySource
import com.intellij.platform.workspace.storage.EntityType
import com.intellij.platform.workspace.storage.WorkspaceEntity
import com.intellij.platform.workspace.storage.annotations.Parent
import com.intellij.platform.workspace.storage.url.VirtualFileUrl

interface VgoDependencyEntity : WorkspaceEntity {
    @Parent
    val module: VgoStandaloneModuleEntity?

    @Parent
    val workspace: VgoWorkspaceEntity?

    val importPath: String

    val version: String?

    val goVersion: String?

    val root: VirtualFileUrl?

    @Parent
    val replacement: VgoDependencyEntity?

    val replaces: VgoDependencyEntity?

    val indirect: Boolean?

    val internal: Boolean

    val isMainModule: Boolean

    /**
     * Each getter casts a newer builder property to the old type with as X?, so null passes
     * through, but a builder that doesn't implement the old interface throws ClassCastException.
     */
    @Deprecated(message = "Use VgoDependencyEntityBuilder instead")
    interface Builder : VgoDependencyEntityBuilder {
        @Deprecated(message = "Use new API instead")
        fun getModule(): VgoStandaloneModuleEntity.Builder? = module as VgoStandaloneModuleEntity.Builder?

        @Deprecated(message = "Use new API instead")
        fun setModule(value: VgoStandaloneModuleEntity.Builder?) {
            module = value
        }

        @Deprecated(message = "Use new API instead")
        fun getWorkspace(): VgoWorkspaceEntity.Builder? = workspace as VgoWorkspaceEntity.Builder?

        @Deprecated(message = "Use new API instead")
        fun setWorkspace(value: VgoWorkspaceEntity.Builder?) {
            workspace = value
        }

        @Deprecated(message = "Use new API instead")
        fun getReplacement(): Builder? = replacement as Builder?

        @Deprecated(message = "Use new API instead")
        fun setReplacement(value: Builder?) {
            replacement = value
        }

        @Deprecated(message = "Use new API instead")
        fun getReplaces(): Builder? = replaces as Builder?

        @Deprecated(message = "Use new API instead")
        fun setReplaces(value: Builder?) {
            replaces = value
        }
    }

    companion object : EntityType<VgoDependencyEntity, Builder>() {
        @JvmOverloads
        @JvmStatic
        @JvmName("create")
        @Deprecated(message = "Use new API instead")
        operator fun invoke(
            importPath: String,
            internal: Boolean,
            isMainModule: Boolean,
            entitySource: EntitySource,
            init: (Builder.() -> Unit)? = null,
        ): Builder {
            return VgoDependencyEntityType.compatibilityInvoke(importPath, internal, isMainModule, entitySource, init = init)
        }
    }
}
