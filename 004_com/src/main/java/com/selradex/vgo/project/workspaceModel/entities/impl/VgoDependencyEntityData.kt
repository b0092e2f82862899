/*
 * Holds the stored field values of a dependency entity and turns them into entity objects.
 * wrapAsModifiable gives a builder bound to a mutable storage diff, and createEntity gives a view
 * bound to a snapshot. createDetachedEntity rebuilds a builder from these fields and the given
 * parent builders. equals and hashCode cover the same fields, and each has a variant that skips
 * entitySource, so the same data from different sources can be matched.
 */
package com.selradex.vgo.project.workspaceModel.entities.impl

import com.selradex.vgo.project.workspaceModel.entities.VgoDependencyEntity
import com.selradex.vgo.project.workspaceModel.entities.VgoDependencyEntityBuilder
import com.selradex.vgo.project.workspaceModel.entities.VgoStandaloneModuleEntityBuilder
import com.selradex.vgo.project.workspaceModel.entities.VgoWorkspaceEntityBuilder
import com.intellij.platform.workspace.storage.MutableEntityStorage
import com.intellij.platform.workspace.storage.WorkspaceEntity
import com.intellij.platform.workspace.storage.impl.WorkspaceEntityData
import com.intellij.platform.workspace.storage.instrumentation.EntityStorageInstrumentation
import com.intellij.platform.workspace.storage.metadata.model.EntityMetadata
import com.intellij.platform.workspace.storage.url.VirtualFileUrl

class VgoDependencyEntityData : WorkspaceEntityData<VgoDependencyEntity>() {
  /**
   * Must be set before equals, hashCode or createDetachedEntity reads it, or Kotlin throws
   * UninitializedPropertyAccessException.
   */
  lateinit var importPath: String
  var version: String? = null
  var goVersion: String? = null
  var root: VirtualFileUrl? = null
  /**
   * Tri-state: null is kept apart from false in equals and hashing.
   */
  var indirect: Boolean? = null
  var internal: Boolean = false
  var isMainModule: Boolean = false

  /**
   * Lets callers in this module check importPath without triggering the uninitialized-access
   * exception.
   */
  internal fun isImportPathInitialized(): Boolean = ::importPath.isInitialized

  /**
   * The builder gets its storage diff and its id from createEntityId, so edits go to that diff.
   */
  override fun wrapAsModifiable(diff: MutableEntityStorage): WorkspaceEntity.Builder<VgoDependencyEntity> {
    val modifiable = VgoDependencyEntityImpl.Builder(null)
    modifiable.diff = diff
    modifiable.id = createEntityId()
    return modifiable
  }

  /**
   * initializeEntity takes the id and a factory that wraps this data, so the entity reads its
   * fields from here and knows its snapshot and id.
   */
  override fun createEntity(snapshot: EntityStorageInstrumentation): VgoDependencyEntity {
    val entityId = createEntityId()
    return snapshot.initializeEntity(entityId) {
      VgoDependencyEntityImpl(this).also {
        it.snapshot = snapshot
        it.id = entityId
      }
    }
  }

  /**
   * Looks up the metadata by the entity's fully qualified name in MetadataStorageImpl, which
   * forwards to the vendor storage.
   */
  override fun getMetadata(): EntityMetadata {
    return MetadataStorageImpl
      .getMetadataByTypeFqn("com.selradex.vgo.project.workspaceModel.entities.VgoDependencyEntity") as EntityMetadata
  }

  override fun getEntityInterface(): Class<out WorkspaceEntity> {
    return VgoDependencyEntity::class.java
  }

  /**
   * The required values go to the factory and the nullable ones are copied in the block.
   */
  override fun createDetachedEntity(parents: List<WorkspaceEntity.Builder<*>>): WorkspaceEntity.Builder<*> {
    return VgoDependencyEntity(importPath, internal, isMainModule, entitySource) {
      version = this@VgoDependencyEntityData.version
      goVersion = this@VgoDependencyEntityData.goVersion
      root = this@VgoDependencyEntityData.root
      indirect = this@VgoDependencyEntityData.indirect
      // Each parent slot is filled by type, and singleOrNull leaves it null when there are no
      // matches or more than one.
      module = parents.filterIsInstance<VgoStandaloneModuleEntityBuilder>().singleOrNull()
      workspace = parents.filterIsInstance<VgoWorkspaceEntityBuilder>().singleOrNull()
      replacement = parents.filterIsInstance<VgoDependencyEntityBuilder>().singleOrNull()
    }
  }

  /**
   * Returns an empty list: no parent type is required.
   */
  override fun getRequiredParents(): List<Class<out WorkspaceEntity>> {
    val res = mutableListOf<Class<out WorkspaceEntity>>()
    return res
  }

  /**
   * Any field left out here must also be left out of hashCode, or equal objects would hash
   * differently.
   */
  override fun equals(other: Any?): Boolean {
    if (other == null) return false
    if (this.javaClass != other.javaClass) return false

    other as VgoDependencyEntityData
    if (this.entitySource != other.entitySource) return false
    if (this.importPath != other.importPath) return false
    if (this.version != other.version) return false
    if (this.goVersion != other.goVersion) return false
    if (this.root != other.root) return false
    if (this.indirect != other.indirect) return false
    if (this.internal != other.internal) return false
    if (this.isMainModule != other.isMainModule) return false
    return true
  }

  /**
   * Same checks as equals, minus entitySource.
   */
  override fun equalsIgnoringEntitySource(other: Any?): Boolean {
    if (other == null) return false
    if (this.javaClass != other.javaClass) return false

    other as VgoDependencyEntityData
    if (this.importPath != other.importPath) return false
    if (this.version != other.version) return false
    if (this.goVersion != other.goVersion) return false
    if (this.root != other.root) return false
    if (this.indirect != other.indirect) return false
    if (this.internal != other.internal) return false
    if (this.isMainModule != other.isMainModule) return false
    return true
  }

  /**
   * Standard 31-multiplier chain, where a null nullable field adds 0. For example, two data
   * objects that differ only in version null versus "v1" hash differently.
   */
  override fun hashCode(): Int {
    var result = entitySource.hashCode()
    result = 31 * result + importPath.hashCode()
    result = 31 * result + version.hashCode()
    result = 31 * result + goVersion.hashCode()
    result = 31 * result + root.hashCode()
    result = 31 * result + indirect.hashCode()
    result = 31 * result + internal.hashCode()
    result = 31 * result + isMainModule.hashCode()
    return result
  }

  override fun hashCodeIgnoringEntitySource(): Int {
    // The class hash stands in for entitySource as the seed, so the result does not depend on the
    // source.
    var result = javaClass.hashCode()
    result = 31 * result + importPath.hashCode()
    result = 31 * result + version.hashCode()
    result = 31 * result + goVersion.hashCode()
    result = 31 * result + root.hashCode()
    result = 31 * result + indirect.hashCode()
    result = 31 * result + internal.hashCode()
    result = 31 * result + isMainModule.hashCode()
    return result
  }
}
