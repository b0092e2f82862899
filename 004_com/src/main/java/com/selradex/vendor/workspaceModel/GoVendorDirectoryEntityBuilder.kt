/*
 * Mutable form of the vendor folder entity, with the same three properties the metadata lists for
 * it: entitySource, moduleId and directory.
 */
package com.selradex.vendor.workspaceModel

import com.intellij.platform.workspace.jps.entities.ModuleId
import com.intellij.platform.workspace.storage.EntitySource
import com.intellij.platform.workspace.storage.GeneratedCodeApiVersion
import com.intellij.platform.workspace.storage.WorkspaceEntity
import com.intellij.platform.workspace.storage.url.VirtualFileUrl

@GeneratedCodeApiVersion(3)
interface GoVendorDirectoryEntityBuilder : WorkspaceEntity.Builder<GoVendorDirectoryEntity> {
  override var entitySource: EntitySource
  /**
   * createDetachedEntity in the data class copies moduleId and directory into these two.
   */
  var moduleId: ModuleId
  var directory: VirtualFileUrl
}
