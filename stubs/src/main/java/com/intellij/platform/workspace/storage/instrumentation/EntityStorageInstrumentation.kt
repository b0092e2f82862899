// Stand-in for the host platform: only what this project calls.
package com.intellij.platform.workspace.storage.instrumentation

import com.intellij.platform.workspace.storage.EntityStorage
import com.intellij.platform.workspace.storage.WorkspaceEntity

/** A storage as entity implementations see it: it makes the entity of an id once and keeps it. */
interface EntityStorageInstrumentation : EntityStorage {
  fun <T : WorkspaceEntity> initializeEntity(entityId: Long, newInstance: () -> T): T
}
