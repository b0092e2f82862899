// Stand-in for the host platform: only what this project calls.
package com.intellij.platform.workspace.storage.impl

import com.intellij.platform.workspace.storage.EntitySource
import com.intellij.platform.workspace.storage.MutableEntityStorage
import com.intellij.platform.workspace.storage.WorkspaceEntity
import com.intellij.platform.workspace.storage.instrumentation.EntityStorageInstrumentation
import com.intellij.platform.workspace.storage.metadata.model.EntityMetadata
import java.util.concurrent.atomic.AtomicLong

/** The values of one entity as a storage keeps them; the entity and its builder are views of it. */
abstract class WorkspaceEntityData<E : WorkspaceEntity> {
  lateinit var entitySource: EntitySource

  /** The number of this data, given once when it is made; the id of its entity. */
  private val number: Long = NEXT_NUMBER.incrementAndGet()

  fun isEntitySourceInitialized(): Boolean = ::entitySource.isInitialized

  fun createEntityId(): Long = number

  abstract fun wrapAsModifiable(diff: MutableEntityStorage): WorkspaceEntity.Builder<E>

  abstract fun createEntity(snapshot: EntityStorageInstrumentation): E

  abstract fun getMetadata(): EntityMetadata

  abstract fun getEntityInterface(): Class<out WorkspaceEntity>

  /** A builder with this data's values, not in a storage, with the given parents. */
  abstract fun createDetachedEntity(parents: List<WorkspaceEntity.Builder<*>>): WorkspaceEntity.Builder<*>

  /** The classes of the parents an entity of this data must have; none by default. */
  open fun getRequiredParents(): List<Class<out WorkspaceEntity>> = emptyList()

  abstract fun equalsIgnoringEntitySource(other: Any?): Boolean

  abstract fun hashCodeIgnoringEntitySource(): Int

  private companion object {
    val NEXT_NUMBER = AtomicLong()
  }
}
