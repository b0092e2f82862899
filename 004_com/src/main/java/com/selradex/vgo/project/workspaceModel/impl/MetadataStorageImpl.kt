/*
 * Exposes the vendor metadata storage implementation as a single object through the platform's
 * MetadataStorageBridge.
 */
package com.selradex.vgo.project.workspaceModel.impl

import com.intellij.platform.workspace.storage.metadata.MetadataStorage
import com.intellij.platform.workspace.storage.metadata.MetadataStorageBridge

object MetadataStorageImpl : MetadataStorageBridge(com.selradex.vendor.impl.MetadataStorageImpl as MetadataStorage)
