/*
 * Registers each Vgo dependency's root directory in the workspace file index as external source,
 * together with an exclusion filter over that same root. The two OnParent descriptions let the
 * index reach dependency entities from either a standalone module or a workspace parent, through
 * each parent's dependencies list. Dependencies that are internal, are replaced, or have no root
 * register nothing.
 */
package com.selradex.vgo.project.workspaceModel.roots

import com.selradex.vgo.project.VgoLibraryRootsProvider
import com.selradex.vgo.project.workspaceModel.entities.VgoDependencyEntity
import com.selradex.vgo.project.workspaceModel.entities.VgoStandaloneModuleEntity
import com.selradex.vgo.project.workspaceModel.entities.VgoWorkspaceEntity
import com.intellij.openapi.roots.SyntheticLibrary
import com.intellij.platform.backend.workspace.virtualFile
import com.intellij.platform.workspace.storage.EntityStorage
import com.intellij.workspaceModel.core.fileIndex.DependencyDescription
import com.intellij.workspaceModel.core.fileIndex.WorkspaceFileIndexContributor
import com.intellij.workspaceModel.core.fileIndex.WorkspaceFileKind
import com.intellij.workspaceModel.core.fileIndex.WorkspaceFileSetRegistrar

class VgoDependencyWorkspaceFileIndexContributor : WorkspaceFileIndexContributor<VgoDependencyEntity> {
  override val entityClass: Class<VgoDependencyEntity>
    get() = VgoDependencyEntity::class.java

  /**
   * Each entry maps one parent kind to its child dependencies, so both standalone modules and
   * workspaces lead the index to the same dependency entities.
   */
  override val dependenciesOnOtherEntities: List<DependencyDescription<VgoDependencyEntity>>
    get() = listOf(DependencyDescription.OnParent(VgoStandaloneModuleEntity::class.java) { it.dependencies.asSequence() },
                   DependencyDescription.OnParent(VgoWorkspaceEntity::class.java) { it.dependencies.asSequence() })

  override fun registerFileSets(entity: VgoDependencyEntity,
                                registrar: WorkspaceFileSetRegistrar,
                                storage: EntityStorage) {
    // internal and replaced dependencies are not indexed as external sources
    if (entity.internal || entity.replacement != null) return
    // A dependency without a root URL has no directory to register or exclude from.
    val root = entity.root ?: return

    registrar.registerFileSet(root, WorkspaceFileKind.EXTERNAL_SOURCE, entity, VgoSourceRootFileSetData())
    // Adapts VgoDependenciesLibrary.shouldExclude into a condition bound to the root's virtual
    // file; listOfNotNull passes an empty root list when the URL has no resolved virtual file.
    val condition = SyntheticLibrary.ExcludeFileCondition(VgoLibraryRootsProvider.VgoDependenciesLibrary::shouldExclude)
      .transformToCondition(listOfNotNull(root.virtualFile))
    // The exclusion is scoped to the same root URL and entity as the file set registered above.
    registrar.registerExclusionCondition(root, { condition.value(it) }, entity)
  }
}
