// Stand-in for the host platform: only what this project calls.
package com.intellij.platform.workspace.storage

/** An entity of the workspace model: read-only; changed through its builder. */
interface WorkspaceEntity {
  val entitySource: EntitySource

  /** The changeable form of an entity of type T, before or while it is put into a storage. */
  interface Builder<T : WorkspaceEntity> : WorkspaceEntity {
    override var entitySource: EntitySource
  }
}
