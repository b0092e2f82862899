// Stand-in for the host platform: only what this project calls.
package com.intellij.platform.workspace.storage.metadata.model

/** What the storage knows of a type it keeps, by the type's fully qualified name. */
open class StorageTypeMetadata(val fqName: String)
