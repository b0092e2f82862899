// Stand-in for the host platform: only what this project calls.
package com.intellij.platform.workspace.storage.impl

import com.intellij.platform.workspace.storage.ConnectionId
import com.intellij.platform.workspace.storage.WorkspaceEntity
import com.intellij.platform.workspace.storage.instrumentation.EntityStorageInstrumentation

/** An entity read from a storage: a view of its data in the storage [snapshot], under the id [id]. */
abstract class WorkspaceEntityBase(private val currentEntityData: WorkspaceEntityData<*>?) : WorkspaceEntity {
  lateinit var snapshot: EntityStorageInstrumentation

  var id: Long = currentEntityData?.createEntityId() ?: 0L

  /** Told before a field is read; no reads are tracked here, so nothing happens. */
  protected fun readField(fieldName: String) {
  }

  /** The references of this entity's class to other entity classes. */
  abstract fun connectionIdList(): List<ConnectionId>

  override fun equals(other: Any?): Boolean = other is WorkspaceEntityBase && other.javaClass == javaClass && other.id == id

  override fun hashCode(): Int = id.hashCode()
}
