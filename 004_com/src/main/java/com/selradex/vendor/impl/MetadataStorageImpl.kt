package com.selradex.vendor.impl

import com.intellij.platform.workspace.storage.metadata.MetadataStorage
import com.intellij.platform.workspace.storage.metadata.model.EntityMetadata
import com.intellij.platform.workspace.storage.metadata.model.StorageTypeMetadata

/**
 * The metadata of the entity types of the Go plug-in that have stored data of their own: the vendor folder and the
 * Go module dependency. The entity data classes look their metadata up here by the entity interface's name.
 */
object MetadataStorageImpl : MetadataStorage {
  private val metadata: Map<String, StorageTypeMetadata> = listOf(
    EntityMetadata("com.selradex.vendor.workspaceModel.GoVendorDirectoryEntity",
                   "com.selradex.vendor.workspaceModel.impl.GoVendorDirectoryEntityData",
                   listOf("entitySource", "moduleId", "directory")),
    EntityMetadata("com.selradex.vgo.project.workspaceModel.entities.VgoDependencyEntity",
                   "com.selradex.vgo.project.workspaceModel.entities.impl.VgoDependencyEntityData",
                   listOf("entitySource", "module", "workspace", "importPath", "version", "goVersion", "root", "replacement",
                          "replaces", "indirect", "internal", "isMainModule")),
  ).associateBy { it.fqName }

  override fun getMetadataByTypeFqn(fqName: String): StorageTypeMetadata =
    metadata[fqName] ?: throw IllegalArgumentException("No metadata of the entity type $fqName")
}
