package com.selradex.vendor.workspaceModel

import com.intellij.platform.workspace.jps.entities.ModuleId
import com.intellij.platform.workspace.storage.WorkspaceEntity
import com.intellij.platform.workspace.storage.url.VirtualFileUrl

/** A vendor folder of a Go module, by the IDE module it belongs to. */
interface GoVendorDirectoryEntity : WorkspaceEntity {
  val moduleId: ModuleId
  val directory: VirtualFileUrl
}
