/*
 * Collects workspace storage changes and requests a vendor directory recalculation only for those
 * that include module entity changes.
 */
package com.selradex.vendor

import com.intellij.platform.workspace.jps.entities.ModuleEntity
import com.intellij.platform.workspace.storage.VersionedStorageChange

import kotlinx.coroutines.flow.FlowCollector

internal class GoVendorDirectoriesCollectorSubscribeToChangesInModulesClosure1x2(private val collector: GoVendorDirectoriesCollector) : FlowCollector<VersionedStorageChange> {
  override suspend fun emit(value: VersionedStorageChange) {
    // Changes that touch only other entity types are ignored.
    if (value.getChanges(ModuleEntity::class.java).any()) {
      collector.requestVendorDirectoriesRecalculation()
    }
  }
}
