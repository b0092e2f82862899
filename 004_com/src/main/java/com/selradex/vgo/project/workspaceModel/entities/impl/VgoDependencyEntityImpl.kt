/*
 * Each getter of the stored entity first reports the field name through readField, then answers
 * from its VgoDependencyEntityData, or null for the four links. The nested Builder keeps plain
 * values in its own data object, marks each value it sets in changedProperty, and keeps link
 * builders in fields. applyToBuilder then puts the builder into a MutableEntityStorage once, and
 * relabel copies another entity's values onto it. The same three connections serve both entity and
 * builder.
 */
package com.selradex.vgo.project.workspaceModel.entities.impl

import com.selradex.vgo.project.workspaceModel.entities.VgoDependencyEntity
import com.selradex.vgo.project.workspaceModel.entities.VgoDependencyEntityBuilder
import com.selradex.vgo.project.workspaceModel.entities.VgoStandaloneModuleEntity
import com.selradex.vgo.project.workspaceModel.entities.VgoStandaloneModuleEntityBuilder
import com.selradex.vgo.project.workspaceModel.entities.VgoWorkspaceEntity
import com.selradex.vgo.project.workspaceModel.entities.VgoWorkspaceEntityBuilder
import com.intellij.platform.workspace.storage.ConnectionId
import com.intellij.platform.workspace.storage.EntitySource
import com.intellij.platform.workspace.storage.GeneratedCodeApiVersion
import com.intellij.platform.workspace.storage.GeneratedCodeImplVersion
import com.intellij.platform.workspace.storage.MutableEntityStorage
import com.intellij.platform.workspace.storage.WorkspaceEntity
import com.intellij.platform.workspace.storage.impl.ModifiableWorkspaceEntityBase
import com.intellij.platform.workspace.storage.impl.WorkspaceEntityBase
import com.intellij.platform.workspace.storage.url.VirtualFileUrl

/**
 * A stored Go module dependency, read from its data. Its parents (module, workspace, replacement) and the dependency it
 * replaces are references of the storage, not values of the data: none is kept for an entity of this class, so they
 * read as null.
 */
@GeneratedCodeApiVersion(3)
@GeneratedCodeImplVersion(7)
class VgoDependencyEntityImpl(private val dataSource: VgoDependencyEntityData) : VgoDependencyEntity, WorkspaceEntityBase(dataSource) {

  /**
   * Entity and builder both return this one list; the third link joins two dependency entities.
   */
  private companion object {
    // a dependency may have a module, a workspace or another dependency as its parent, or none
    val connections = listOf(
      ConnectionId(VgoStandaloneModuleEntity::class.java, VgoDependencyEntity::class.java, true),
      ConnectionId(VgoWorkspaceEntity::class.java, VgoDependencyEntity::class.java, true),
      ConnectionId(VgoDependencyEntity::class.java, VgoDependencyEntity::class.java, true),
    )
  }

  /**
   * Always null here, whatever the storage holds; the read is still reported first, as it is for
   * every field.
   */
  override val module: VgoStandaloneModuleEntity?
    get() {
      readField("module")
      return null
    }

  override val workspace: VgoWorkspaceEntity?
    get() {
      readField("workspace")
      return null
    }

  /**
   * One of the two fields the builder refuses to leave unset, so it has no null case.
   */
  override val importPath: String
    get() {
      readField("importPath")
      return dataSource.importPath
    }

  /**
   * Like goVersion and root, null when it was never set on the builder.
   */
  override val version: String?
    get() {
      readField("version")
      return dataSource.version
    }

  override val goVersion: String?
    get() {
      readField("goVersion")
      return dataSource.goVersion
    }

  override val root: VirtualFileUrl?
    get() {
      readField("root")
      return dataSource.root
    }

  override val replacement: VgoDependencyEntity?
    get() {
      readField("replacement")
      return null
    }

  override val replaces: VgoDependencyEntity?
    get() {
      readField("replaces")
      return null
    }

  /**
   * Nullable, unlike internal and isMainModule, so an unknown indirect flag stays apart from
   * false.
   */
  override val indirect: Boolean?
    get() {
      readField("indirect")
      return dataSource.indirect
    }

  override val internal: Boolean
    get() {
      readField("internal")
      return dataSource.internal
    }

  override val isMainModule: Boolean
    get() {
      readField("isMainModule")
      return dataSource.isMainModule
    }

  override val entitySource: EntitySource
    get() {
      readField("entitySource")
      return dataSource.entitySource
    }

  override fun connectionIdList(): List<ConnectionId> = connections

  /** Its values go to its data; the builders of its parents and of the dependency it replaces are kept as set. */
  class Builder(result: VgoDependencyEntityData?) :
    ModifiableWorkspaceEntityBase<VgoDependencyEntity, VgoDependencyEntityData>(result), VgoDependencyEntityBuilder {
    /**
     * A builder made this way starts with empty data; importPath and entitySource must be set
     * before applyToBuilder.
     */
    constructor() : this(VgoDependencyEntityData())

    /**
     * A builder already tied to a storage is only re-pointed when its entity is found there, and
     * fails otherwise, so one builder never adds its entity twice. Otherwise the data is added and
     * its id taken, the builder drops its own data copy, the link builders in the fields are
     * handled, and the required fields are checked last.
     */
    override fun applyToBuilder(builder: MutableEntityStorage) {
      if (this.diff != null) {
        if (existsInBuilder(builder)) {
          this.diff = builder
          return
        }
        else {
          error("Entity VgoDependencyEntity is already created in a different builder")
        }
      }
      this.diff = builder
      addToBuilder()
      this.id = getEntityData().createEntityId()
      this.currentEntityData = null
      processLinkedEntities(builder)
      checkInitialization()
    }

    /**
     * Only entitySource and importPath must be set; version, goVersion, root and indirect may stay
     * null, and internal and isMainModule are plain Booleans.
     */
    private fun checkInitialization() {
      if (!getEntityData().isEntitySourceInitialized()) {
        error("Field WorkspaceEntity#entitySource should be initialized")
      }
      if (!getEntityData().isImportPathInitialized()) {
        error("Field VgoDependencyEntity#importPath should be initialized")
      }
    }

    override fun connectionIdList(): List<ConnectionId> = connections

    /**
     * Values are compared one by one and only differing ones are assigned, so changedProperty
     * names just what changed: if only version differs, it gets "version" alone. Links are not
     * copied here; the parents passed in go to updateChildToParentReferences. A dataSource that is
     * not a VgoDependencyEntity fails the cast.
     */
    override fun relabel(dataSource: WorkspaceEntity, parents: Set<WorkspaceEntity>?) {
      dataSource as VgoDependencyEntity
      if (this.entitySource != dataSource.entitySource) this.entitySource = dataSource.entitySource
      if (this.importPath != dataSource.importPath) this.importPath = dataSource.importPath
      if (this.version != dataSource.version) this.version = dataSource.version
      if (this.goVersion != dataSource.goVersion) this.goVersion = dataSource.goVersion
      if (this.root != dataSource.root) this.root = dataSource.root
      if (this.indirect != dataSource.indirect) this.indirect = dataSource.indirect
      if (this.internal != dataSource.internal) this.internal = dataSource.internal
      if (this.isMainModule != dataSource.isMainModule) this.isMainModule = dataSource.isMainModule
      updateChildToParentReferences(parents)
    }

    /**
     * Every value setter follows this order: checkModificationAllowed, then a write through
     * getEntityData(true), then the name recorded in changedProperty.
     */
    override var entitySource: EntitySource
      get() = getEntityData().entitySource
      set(value) {
        checkModificationAllowed()
        getEntityData(true).entitySource = value
        changedProperty.add("entitySource")
      }

    /**
     * Kept in the backing field rather than the data, so relabel and the stored entity never see
     * it; setting null is still recorded as a change.
     */
    override var module: VgoStandaloneModuleEntityBuilder? = null
      set(value) {
        checkModificationAllowed()
        field = value
        changedProperty.add("module")
      }

    override var workspace: VgoWorkspaceEntityBuilder? = null
      set(value) {
        checkModificationAllowed()
        field = value
        changedProperty.add("workspace")
      }

    override var importPath: String
      get() = getEntityData().importPath
      set(value) {
        checkModificationAllowed()
        getEntityData(true).importPath = value
        changedProperty.add("importPath")
      }

    override var version: String?
      get() = getEntityData().version
      set(value) {
        checkModificationAllowed()
        getEntityData(true).version = value
        changedProperty.add("version")
      }

    override var goVersion: String?
      get() = getEntityData().goVersion
      set(value) {
        checkModificationAllowed()
        getEntityData(true).goVersion = value
        changedProperty.add("goVersion")
      }

    override var root: VirtualFileUrl?
      get() = getEntityData().root
      set(value) {
        checkModificationAllowed()
        getEntityData(true).root = value
        changedProperty.add("root")
      }

    /**
     * Set to the replacing dependency's builder; as with module, only the field and
     * changedProperty take it.
     */
    override var replacement: VgoDependencyEntityBuilder? = null
      set(value) {
        checkModificationAllowed()
        field = value
        changedProperty.add("replacement")
      }

    override var replaces: VgoDependencyEntityBuilder? = null
      set(value) {
        checkModificationAllowed()
        field = value
        changedProperty.add("replaces")
      }

    override var indirect: Boolean?
      get() = getEntityData().indirect
      set(value) {
        checkModificationAllowed()
        getEntityData(true).indirect = value
        changedProperty.add("indirect")
      }

    override var internal: Boolean
      get() = getEntityData().internal
      set(value) {
        checkModificationAllowed()
        getEntityData(true).internal = value
        changedProperty.add("internal")
      }

    override var isMainModule: Boolean
      get() = getEntityData().isMainModule
      set(value) {
        checkModificationAllowed()
        getEntityData(true).isMainModule = value
        changedProperty.add("isMainModule")
      }

    override fun getEntityClass(): Class<VgoDependencyEntity> = VgoDependencyEntity::class.java
  }
}
