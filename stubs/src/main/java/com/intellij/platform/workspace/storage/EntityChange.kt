// Stand-in for the host platform: only what this project calls.
package com.intellij.platform.workspace.storage

/** One change of an entity in a storage: added, removed or replaced. */
sealed class EntityChange<T : WorkspaceEntity> {
  abstract val oldEntity: T?
  abstract val newEntity: T?

  data class Added<T : WorkspaceEntity>(override val newEntity: T) : EntityChange<T>() {
    override val oldEntity: T? get() = null
  }

  data class Removed<T : WorkspaceEntity>(override val oldEntity: T) : EntityChange<T>() {
    override val newEntity: T? get() = null
  }

  data class Replaced<T : WorkspaceEntity>(override val oldEntity: T, override val newEntity: T) : EntityChange<T>()
}
