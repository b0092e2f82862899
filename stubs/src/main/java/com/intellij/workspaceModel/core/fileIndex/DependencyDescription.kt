// Stand-in for the host platform: only what this project calls.
package com.intellij.workspaceModel.core.fileIndex

import com.intellij.platform.workspace.storage.WorkspaceEntity

/** Another entity whose change asks a contributor for the file sets of some of its entities again. */
sealed interface DependencyDescription<E : WorkspaceEntity> {
  /** A parent of class [parentClass]; [childrenGetter] gives its children of the contributor's class. */
  data class OnParent<E : WorkspaceEntity, P : WorkspaceEntity>(
    val parentClass: Class<P>,
    val childrenGetter: (P) -> Sequence<E>,
  ) : DependencyDescription<E>
}
