/*
 * The writable side of the cache directory entity, exposing the entity source and the required,
 * non-null directory URL as settable properties.
 */
package com.selradex.vgo.project.workspaceModel.entities

import com.intellij.platform.workspace.storage.EntitySource
import com.intellij.platform.workspace.storage.GeneratedCodeApiVersion
import com.intellij.platform.workspace.storage.WorkspaceEntity
import com.intellij.platform.workspace.storage.url.VirtualFileUrl

@GeneratedCodeApiVersion(3)
interface VgoModuleCacheDirectoryEntityBuilder : WorkspaceEntity.Builder<VgoModuleCacheDirectoryEntity> {
    override var entitySource: EntitySource
    var directory: VirtualFileUrl
}
