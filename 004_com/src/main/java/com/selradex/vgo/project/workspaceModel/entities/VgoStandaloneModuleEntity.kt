/*
 * Declares the read-only shape of a standalone module in the workspace model: its module id,
 * import path, optional goVersion, root URL and dependency entities. The companion object keeps
 * the old create entry point working by forwarding to
 * VgoStandaloneModuleEntityType.compatibilityInvoke.
 */
package com.selradex.vgo.project.workspaceModel.entities

import com.intellij.platform.workspace.jps.entities.ModuleId
import com.intellij.platform.workspace.storage.EntitySource
import com.intellij.platform.workspace.storage.EntityType
import com.intellij.platform.workspace.storage.WorkspaceEntity
import com.intellij.platform.workspace.storage.url.VirtualFileUrl

public interface VgoStandaloneModuleEntity : WorkspaceEntity {
  public val moduleId: ModuleId
  public val importPath: String
  /**
   * Nullable and absent from the create parameters, so it is only set through init.
   */
  public val goVersion: String?
  public val root: VirtualFileUrl
  public val dependencies: List<VgoDependencyEntity>

  //region generated code
  @Deprecated("Use VgoStandaloneModuleEntityBuilder instead")
  interface Builder : VgoStandaloneModuleEntityBuilder

  companion object : EntityType<VgoStandaloneModuleEntity, Builder>() {
    @JvmOverloads
    @JvmStatic
    @JvmName("create")
    @Deprecated("Use new API instead")
    operator fun invoke(
      moduleId: ModuleId,
      importPath: String,
      root: VirtualFileUrl,
      entitySource: EntitySource,
      init: (Builder.() -> Unit)? = null,
    ): Builder {
      return VgoStandaloneModuleEntityType.compatibilityInvoke(moduleId, importPath, root, entitySource, init)
    }
  }

  //endregion
}
