/*
 * Registers the module cache directory entity as external source in the workspace file index, but
 * only while the go.scan.entire.module.cache registry flag is on. Files inside it are filtered
 * through VgoModFilesLibrary.shouldExclude.
 */
package com.selradex.vgo.project.workspaceModel.roots

import com.selradex.vgo.project.VgoLibraryRootsProvider
import com.selradex.vgo.project.workspaceModel.entities.VgoModuleCacheDirectoryEntity
import com.intellij.openapi.roots.SyntheticLibrary
import com.intellij.openapi.util.registry.Registry
import com.intellij.platform.backend.workspace.virtualFile
import com.intellij.platform.workspace.storage.EntityStorage
import com.intellij.workspaceModel.core.fileIndex.WorkspaceFileIndexContributor
import com.intellij.workspaceModel.core.fileIndex.WorkspaceFileKind
import com.intellij.workspaceModel.core.fileIndex.WorkspaceFileSetRegistrar

class VgoModuleCacheWorkspaceFileIndexContributor : WorkspaceFileIndexContributor<VgoModuleCacheDirectoryEntity> {
  override val entityClass: Class<VgoModuleCacheDirectoryEntity>
    get() = VgoModuleCacheDirectoryEntity::class.java

  override fun registerFileSets(entity: VgoModuleCacheDirectoryEntity,
                                registrar: WorkspaceFileSetRegistrar,
                                storage: EntityStorage) {
    // With the flag off (its default here is false), the directory contributes neither a file set
    // nor an exclusion.
    if (!Registry.`is`("go.scan.entire.module.cache", false)) return

    val url = entity.directory
    registrar.registerFileSet(url, WorkspaceFileKind.EXTERNAL_SOURCE, entity, VgoSourceRootFileSetData())
    // The condition is built against the directory's virtual file, or against no roots when the
    // URL does not resolve to one.
    val condition = SyntheticLibrary.ExcludeFileCondition(VgoLibraryRootsProvider.VgoModFilesLibrary::shouldExclude)
      .transformToCondition(listOfNotNull(url.virtualFile))
    registrar.registerExclusionCondition(url, { condition.value(it) }, entity)
  }
}
