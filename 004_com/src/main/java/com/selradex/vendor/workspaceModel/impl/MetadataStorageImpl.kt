package com.selradex.vendor.workspaceModel.impl

import com.intellij.platform.workspace.storage.metadata.MetadataStorageBridge

/**
 * Exposes the metadata storage of com.selradex.vendor.impl to the workspace storage.
 */
object MetadataStorageImpl : MetadataStorageBridge(com.selradex.vendor.impl.MetadataStorageImpl)
