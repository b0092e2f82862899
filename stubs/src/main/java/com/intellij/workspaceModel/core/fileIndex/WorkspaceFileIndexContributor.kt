// Stand-in for the host platform: only what this project calls.
package com.intellij.workspaceModel.core.fileIndex

import com.intellij.platform.workspace.storage.EntityStorage
import com.intellij.platform.workspace.storage.WorkspaceEntity

/** Tells the project's file index the file sets of the entities of one class ({@code <workspaceModel.fileIndexContributor implementation=…/>}). */
interface WorkspaceFileIndexContributor<E : WorkspaceEntity> {
  val entityClass: Class<E>

  /** The entities of other classes whose change asks for this entity's file sets again; none by default. */
  val dependenciesOnOtherEntities: List<DependencyDescription<E>>
    get() = emptyList()

  fun registerFileSets(entity: E, registrar: WorkspaceFileSetRegistrar, storage: EntityStorage)
}
