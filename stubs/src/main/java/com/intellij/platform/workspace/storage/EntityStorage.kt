// Stand-in for the host platform: only what this project calls.
package com.intellij.platform.workspace.storage

/** A snapshot of workspace entities. */
interface EntityStorage {
  fun <E : WorkspaceEntity> entities(entityClass: Class<E>): Sequence<E>
}
