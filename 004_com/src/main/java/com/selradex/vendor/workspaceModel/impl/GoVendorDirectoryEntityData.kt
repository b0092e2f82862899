/*
 * Holds the stored fields of a vendor folder entity and turns them into entities. createEntity
 * makes an entity bound to a storage snapshot, and wrapAsModifiable makes a builder bound to a
 * mutable storage. createDetachedEntity makes an unattached builder that copies the fields. Both
 * moduleId and directory are lateinit, so they must be set before any method here reads them; the
 * two initialization checks let callers test that first. Equality and hashing come in two matching
 * pairs: one counts the entity source, the other ignores it.
 */
package com.selradex.vendor.workspaceModel.impl

import com.selradex.vendor.workspaceModel.GoVendorDirectoryEntity
import com.intellij.platform.workspace.jps.entities.ModuleId
import com.intellij.platform.workspace.storage.MutableEntityStorage
import com.intellij.platform.workspace.storage.WorkspaceEntity
import com.intellij.platform.workspace.storage.impl.WorkspaceEntityData
import com.intellij.platform.workspace.storage.instrumentation.EntityStorageInstrumentation
import com.intellij.platform.workspace.storage.metadata.model.EntityMetadata
import com.intellij.platform.workspace.storage.url.VirtualFileUrl

/** The stored values of a vendor folder entity. */
class GoVendorDirectoryEntityData : WorkspaceEntityData<GoVendorDirectoryEntity>() {
  lateinit var moduleId: ModuleId
  lateinit var directory: VirtualFileUrl

  internal fun isModuleIdInitialized(): Boolean = ::moduleId.isInitialized
  internal fun isDirectoryInitialized(): Boolean = ::directory.isInitialized

  /**
   * Unlike createEntity, the builder gets the mutable storage diff and an id but no snapshot.
   */
  override fun wrapAsModifiable(diff: MutableEntityStorage): WorkspaceEntity.Builder<GoVendorDirectoryEntity> {
    val modifiable = GoVendorDirectoryEntityImpl.Builder(null)
    modifiable.diff = diff
    modifiable.id = createEntityId()
    return modifiable
  }

  override fun createEntity(snapshot: EntityStorageInstrumentation): GoVendorDirectoryEntity {
    val entityId = createEntityId()
    return snapshot.initializeEntity(entityId) {
      GoVendorDirectoryEntityImpl(this).also {
        it.snapshot = snapshot
        it.id = entityId
      }
    }
  }

  override fun getMetadata(): EntityMetadata {
    // The cast holds because MetadataStorageImpl makes every entry an EntityMetadata; an unknown
    // name would throw IllegalArgumentException there instead.
    return MetadataStorageImpl.getMetadataByTypeFqn("com.selradex.vendor.workspaceModel.GoVendorDirectoryEntity") as EntityMetadata
  }

  override fun getEntityInterface(): Class<out WorkspaceEntity> = GoVendorDirectoryEntity::class.java

  override fun createDetachedEntity(parents: List<WorkspaceEntity.Builder<*>>): WorkspaceEntity.Builder<*> {
    return GoVendorDirectoryEntityImpl.Builder().also {
      it.entitySource = entitySource
      it.moduleId = moduleId
      it.directory = directory
    }
  }

  override fun equals(other: Any?): Boolean {
    // An exact class match, not instanceof, so only data of this same class can be equal.
    if (other == null || javaClass != other.javaClass) return false
    other as GoVendorDirectoryEntityData
    return entitySource == other.entitySource && moduleId == other.moduleId && directory == other.directory
  }

  override fun equalsIgnoringEntitySource(other: Any?): Boolean {
    if (other == null || javaClass != other.javaClass) return false
    other as GoVendorDirectoryEntityData
    return moduleId == other.moduleId && directory == other.directory
  }

  override fun hashCode(): Int {
    // Hashes the same three fields that equals compares, so equal data always hash alike.
    var result = entitySource.hashCode()
    result = 31 * result + moduleId.hashCode()
    result = 31 * result + directory.hashCode()
    return result
  }

  override fun hashCodeIgnoringEntitySource(): Int {
    // The class hash stands in for the entity source, giving ((classHash * 31) + moduleIdHash) *
    // 31 + directoryHash.
    var result = javaClass.hashCode()
    result = 31 * result + moduleId.hashCode()
    result = 31 * result + directory.hashCode()
    return result
  }
}
