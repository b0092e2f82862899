// Stand-in for the host platform: only what this project calls.
package com.intellij.platform.workspace.storage

/** A change of the workspace model: the storage before and after it, and the changes of each entity type. */
abstract class VersionedStorageChange {
  abstract val storageBefore: EntityStorage
  abstract val storageAfter: EntityStorage

  abstract fun <T : WorkspaceEntity> getChanges(entityClass: Class<T>): List<EntityChange<T>>
}
