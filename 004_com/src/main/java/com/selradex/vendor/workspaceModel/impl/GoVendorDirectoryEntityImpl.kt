/*
 * Defines a workspace-model entity that ties a module id to a vendor directory URL, and a mutable
 * Builder that fills one in and attaches it to a storage. The read-only class answers each
 * property from its data object after recording the read through readField. The Builder writes
 * into the same data type, logs each changed property name and indexes the directory. Neither side
 * declares links to other entities. A Builder must have entitySource, moduleId and directory set
 * before applyToBuilder, or that call fails.
 */
package com.selradex.vendor.workspaceModel.impl

import com.selradex.vendor.workspaceModel.GoVendorDirectoryEntity
import com.selradex.vendor.workspaceModel.GoVendorDirectoryEntityBuilder
import com.intellij.platform.workspace.jps.entities.ModuleId
import com.intellij.platform.workspace.storage.ConnectionId
import com.intellij.platform.workspace.storage.EntitySource
import com.intellij.platform.workspace.storage.GeneratedCodeApiVersion
import com.intellij.platform.workspace.storage.GeneratedCodeImplVersion
import com.intellij.platform.workspace.storage.MutableEntityStorage
import com.intellij.platform.workspace.storage.WorkspaceEntity
import com.intellij.platform.workspace.storage.impl.ModifiableWorkspaceEntityBase
import com.intellij.platform.workspace.storage.impl.WorkspaceEntityBase
import com.intellij.platform.workspace.storage.url.VirtualFileUrl

@GeneratedCodeApiVersion(3)
@GeneratedCodeImplVersion(7)
class GoVendorDirectoryEntityImpl(private val dataSource: GoVendorDirectoryEntityData) : GoVendorDirectoryEntity, WorkspaceEntityBase(dataSource) {
  
  private companion object {
    /**
     * Empty because the entity has no parent or child links; the entity and its Builder both
     * return this same list.
     */
    val connections = listOf<ConnectionId>()
    
  }

  override val moduleId: ModuleId
    get() {
      // Each getter reports the field name to the base class before returning the stored value.
      readField("moduleId")
      return dataSource.moduleId
    }

  override val directory: VirtualFileUrl
    get() {
      readField("directory")
      return dataSource.directory
    }

  override val entitySource: EntitySource
    get() {
      readField("entitySource")
      return dataSource.entitySource
    }

  override fun connectionIdList(): List<ConnectionId> {
    return connections
  }


  class Builder(result: GoVendorDirectoryEntityData?) : ModifiableWorkspaceEntityBase<GoVendorDirectoryEntity, GoVendorDirectoryEntityData>(result), GoVendorDirectoryEntityBuilder {
    constructor() : this(GoVendorDirectoryEntityData())

    override fun applyToBuilder(builder: MutableEntityStorage) {
      // A Builder already bound to a storage may only be applied again to that same storage, which
      // just rebinds diff and returns without adding it twice; any other storage is an error.
      if (this.diff != null) {
        if (existsInBuilder(builder)) {
          this.diff = builder
          return
        }
        else {
          error("Entity GoVendorDirectoryEntity is already created in a different builder")
        }
      }
      this.diff = builder
      addToBuilder()
      // The id is created only after addToBuilder has handed the data to the storage.
      this.id = getEntityData().createEntityId()
      // After adding entity data to the builder, we need to unbind it and move the control over entity data to builder
      // Builder may switch to snapshot at any moment and lock entity data to modification
      this.currentEntityData = null

      // The directory setter indexes only when diff is set, so a directory assigned before
      // attaching gets indexed here.
      index(this, "directory", this.directory)
      // Process linked entities that are connected without a builder
      processLinkedEntities(builder)
      // Runs after the entity is already in the storage, so a missing required field makes this
      // call throw at the very end.
      checkInitialization()
    }

    private fun checkInitialization() {
      val _diff = diff
      if (!getEntityData().isEntitySourceInitialized()) {
        error("Field WorkspaceEntity#entitySource should be initialized")
      }
      if (!getEntityData().isModuleIdInitialized()) {
        error("Field GoVendorDirectoryEntity#moduleId should be initialized")
      }
      if (!getEntityData().isDirectoryInitialized()) {
        error("Field GoVendorDirectoryEntity#directory should be initialized")
      }
    }

    override fun connectionIdList(): List<ConnectionId> {
      return GoVendorDirectoryEntityImpl.connections
    }

    // Relabeling code, move information from dataSource to this builder
    @Suppress("DuplicatedCode")
    override fun relabel(dataSource: WorkspaceEntity, parents: Set<WorkspaceEntity>?) {
      // The cast throws if given another entity type. A field is copied only when it differs, so
      // unchanged fields are not added to changedProperty.
      dataSource as GoVendorDirectoryEntity
      if (this.entitySource != dataSource.entitySource) this.entitySource = dataSource.entitySource
      if (this.moduleId != dataSource.moduleId) this.moduleId = dataSource.moduleId
      if (this.directory != dataSource.directory) this.directory = dataSource.directory
      updateChildToParentReferences(parents)
    }


    /**
     * Each setter first calls checkModificationAllowed, then writes through getEntityData(true)
     * and records the property name in changedProperty.
     */
    override var entitySource: EntitySource
      get() = getEntityData().entitySource
      set(value) {
        checkModificationAllowed()
        getEntityData(true).entitySource = value
        changedProperty.add("entitySource")
      }

    override var moduleId: ModuleId
      get() = getEntityData().moduleId
      set(value) {
        checkModificationAllowed()
        getEntityData(true).moduleId = value
        changedProperty.add("moduleId")
      }

    override var directory: VirtualFileUrl
      get() = getEntityData().directory
      set(value) {
        checkModificationAllowed()
        getEntityData(true).directory = value
        changedProperty.add("directory")
        val _diff = diff
        // Only a Builder bound to a storage is re-indexed here; an unbound one is indexed later in
        // applyToBuilder.
        if (_diff != null) index(this, "directory", value)
      }

    override fun getEntityClass(): Class<GoVendorDirectoryEntity> = GoVendorDirectoryEntity::class.java
  }

}
