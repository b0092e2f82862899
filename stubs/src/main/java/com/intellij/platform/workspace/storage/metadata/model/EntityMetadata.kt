// Stand-in for the host platform: only what this project calls.
package com.intellij.platform.workspace.storage.metadata.model

/** What the storage knows of an entity type: its interface, the class of its data, and the names of its properties. */
class EntityMetadata(
  fqName: String,
  val entityDataFqName: String,
  val properties: List<String>,
) : StorageTypeMetadata(fqName) {
  override fun toString(): String = "EntityMetadata($fqName, $properties)"
}
