// Stand-in for the host platform: only what this project calls.
package com.intellij.platform.workspace.storage.impl

import com.intellij.platform.workspace.storage.MutableEntityStorage
import com.intellij.platform.workspace.storage.WorkspaceEntity

/**
 * A builder of an entity: it holds the entity's data while it is made; once applied to a storage [diff], the data is
 * the storage's and the builder reads it from there. The values indexed and the properties changed are kept.
 */
abstract class ModifiableWorkspaceEntityBase<T : WorkspaceEntity, E : WorkspaceEntityData<T>>(
  var currentEntityData: E?,
) : WorkspaceEntityBase(currentEntityData), WorkspaceEntity.Builder<T> {
  /** The storage the builder was applied to; null before. */
  var diff: MutableEntityStorage? = null

  /** The properties set since the builder was made. */
  val changedProperty: MutableSet<String> = LinkedHashSet()

  /** The values indexed by the storage, by property. */
  val indexes: MutableMap<String, Any?> = LinkedHashMap()

  /** The data once it was added to a storage. */
  private var storedData: E? = null

  fun getEntityData(): E = getEntityData(false)

  /** The data: the builder's own before it is applied, the storage's after. */
  fun getEntityData(supposedModification: Boolean): E =
    currentEntityData ?: storedData ?: error("entity data of ${getEntityClass().simpleName} is gone")

  /** Whether the builder is applied to that storage. */
  fun existsInBuilder(builder: MutableEntityStorage): Boolean = diff === builder && storedData != null

  /** Puts the data into the storage the builder is applied to. */
  protected fun addToBuilder() {
    storedData = currentEntityData ?: error("no entity data to add")
  }

  /** The storage indexes the property's value for the builder. */
  fun index(builder: ModifiableWorkspaceEntityBase<*, *>, propertyName: String, value: Any?) {
    builder.indexes[propertyName] = value
  }

  /** Entities linked to this one without a builder join the storage too; no entity is linked that way here. */
  protected fun processLinkedEntities(builder: MutableEntityStorage) {
  }

  /** Properties may be set while the builder is not applied or its data is its own. */
  protected fun checkModificationAllowed() {
    check(diff == null || currentEntityData != null || storedData != null) { "${getEntityClass().simpleName} cannot be changed now" }
  }

  /** The references from this entity to the parents of [parents]; no references are kept here, so nothing changes. */
  protected fun updateChildToParentReferences(parents: Set<WorkspaceEntity>?) {
  }

  abstract fun applyToBuilder(builder: MutableEntityStorage)

  /** Takes the values of [dataSource] as this builder's, with the given parents. */
  abstract fun relabel(dataSource: WorkspaceEntity, parents: Set<WorkspaceEntity>?)

  abstract fun getEntityClass(): Class<T>
}
