/*
 * Collects a flow of module entities and requests a vendor directory recalculation for each one
 * emitted, without using the module value.
 */
package com.selradex.vendor

import com.intellij.platform.workspace.jps.entities.ModuleEntity

import kotlinx.coroutines.flow.FlowCollector

internal class GoVendorDirectoriesCollectorSubscribeToChangesInModulesClosure1x1(private val collector: GoVendorDirectoriesCollector) : FlowCollector<ModuleEntity> {
  override suspend fun emit(value: ModuleEntity) {
    collector.requestVendorDirectoriesRecalculation()
  }
}
