package com.selradex.vgo.project.workspaceModel.entities.impl

import com.intellij.platform.workspace.storage.metadata.MetadataStorage
import com.intellij.platform.workspace.storage.metadata.MetadataStorageBridge

// Delegates to the vendor module's generated metadata storage
object MetadataStorageImpl :
  MetadataStorageBridge(com.selradex.vendor.impl.MetadataStorageImpl as MetadataStorage)
