/*
 * Lists the writable properties of a dependency builder, mirroring the read-only entity.
 * importPath, internal and isMainModule are non-null and are filled by VgoDependencyEntityType
 * before any init block runs, while the links and version fields stay nullable.
 */
package com.selradex.vgo.project.workspaceModel.entities

import com.intellij.platform.workspace.storage.EntitySource
import com.intellij.platform.workspace.storage.GeneratedCodeApiVersion
import com.intellij.platform.workspace.storage.WorkspaceEntity
import com.intellij.platform.workspace.storage.url.VirtualFileUrl

@GeneratedCodeApiVersion(3)
interface VgoDependencyEntityBuilder : WorkspaceEntity.Builder<VgoDependencyEntity> {
    override var entitySource: EntitySource
    var module: VgoStandaloneModuleEntityBuilder?
    var workspace: VgoWorkspaceEntityBuilder?
    var importPath: String
    var version: String?
    var goVersion: String?
    var root: VirtualFileUrl?
    var replacement: VgoDependencyEntityBuilder?
    var replaces: VgoDependencyEntityBuilder?
    var indirect: Boolean?
    var internal: Boolean
    var isMainModule: Boolean
}
