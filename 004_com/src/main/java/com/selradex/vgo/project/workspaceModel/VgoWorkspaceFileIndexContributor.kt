/*
 * Excludes the directory of each module cache directory entity from project content in the
 * workspace file index.
 */
package com.selradex.vgo.project.workspaceModel

import com.selradex.vgo.project.workspaceModel.entities.VgoModuleCacheDirectoryEntity
import com.intellij.platform.workspace.storage.EntityStorage
import com.intellij.platform.workspace.storage.WorkspaceEntity
import com.intellij.workspaceModel.core.fileIndex.WorkspaceFileIndexContributor
import com.intellij.workspaceModel.core.fileIndex.WorkspaceFileKind
import com.intellij.workspaceModel.core.fileIndex.WorkspaceFileSetRegistrar

class VgoWorkspaceFileIndexContributor : WorkspaceFileIndexContributor<VgoModuleCacheDirectoryEntity> {
  override val entityClass = VgoModuleCacheDirectoryEntity::class.java

  override fun registerFileSets(entity: VgoModuleCacheDirectoryEntity, registrar: WorkspaceFileSetRegistrar, storage: EntityStorage) {
    // The directory is registered as an excluded CONTENT root owned by the entity, so files under
    // it are not treated as project content.
    registrar.registerExcludedRoot(entity.directory, WorkspaceFileKind.CONTENT, entity as WorkspaceEntity)
  }
}
