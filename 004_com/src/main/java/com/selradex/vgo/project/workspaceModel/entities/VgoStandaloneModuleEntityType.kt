/*
 * Registers the standalone module entity class with the workspace storage and creates its
 * builders. invoke copies moduleId, importPath, root and entitySource onto a fresh builder and
 * only then runs init, so the lambda sees those values and can replace them. compatibilityInvoke
 * repeats the steps for the deprecated nested Builder type reached through the entity's companion.
 */
package com.selradex.vgo.project.workspaceModel.entities

import com.intellij.platform.workspace.jps.entities.ModuleId
import com.intellij.platform.workspace.storage.EntitySource
import com.intellij.platform.workspace.storage.EntityType
import com.intellij.platform.workspace.storage.url.VirtualFileUrl

public object VgoStandaloneModuleEntityType : EntityType<VgoStandaloneModuleEntity, VgoStandaloneModuleEntityBuilder>() {
  override val entityClass: Class<VgoStandaloneModuleEntity> get() = VgoStandaloneModuleEntity::class.java

  @Suppress("UNCHECKED_CAST")
  public operator fun invoke(
    moduleId: ModuleId,
    importPath: String,
    root: VirtualFileUrl,
    entitySource: EntitySource,
    init: (VgoStandaloneModuleEntityBuilder.() -> Unit)? = null,
  ): VgoStandaloneModuleEntityBuilder {
    val builder = builder()
    builder.moduleId = moduleId
    builder.importPath = importPath
    builder.root = root
    builder.entitySource = entitySource
    // With a null init, goVersion and dependencies keep whatever values the fresh builder started
    // with.
    init?.invoke(builder)
    return builder
  }
  //region generated code
  @Deprecated("Use new API instead")
  @Suppress("UNCHECKED_CAST")
  public fun compatibilityInvoke(
    moduleId: ModuleId,
    importPath: String,
    root: VirtualFileUrl,
    entitySource: EntitySource,
    init: (VgoStandaloneModuleEntity.Builder.() -> Unit)? = null,
  ): VgoStandaloneModuleEntity.Builder {
    // The cast requires builder() to also implement the deprecated nested Builder.
    val builder = builder() as VgoStandaloneModuleEntity.Builder
    builder.moduleId = moduleId
    builder.importPath = importPath
    builder.root = root
    builder.entitySource = entitySource
    init?.invoke(builder)
    return builder
  }
  //endregion
}
