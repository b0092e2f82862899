// Stand-in for the host platform: only what this project calls.
package com.intellij.platform.workspace.storage.metadata

import com.intellij.platform.workspace.storage.metadata.model.StorageTypeMetadata

/** The metadata of the entity types of one module, by their fully qualified names. */
interface MetadataStorage {
  /** The type's metadata; fails for a type the storage does not know. */
  fun getMetadataByTypeFqn(fqName: String): StorageTypeMetadata
}

/** A metadata storage that answers from another one. */
open class MetadataStorageBridge(private val metadataStorage: MetadataStorage) : MetadataStorage {
  override fun getMetadataByTypeFqn(fqName: String): StorageTypeMetadata = metadataStorage.getMetadataByTypeFqn(fqName)
}
