/*
 * Wraps the collector as a no-argument function that recalculates its vendor directories.
 */
package com.selradex.vendor

internal class GoVendorDirectoriesCollectorClosure(private val collector: GoVendorDirectoriesCollector) : () -> Unit {
  override fun invoke() {
    collector.recalculateVendorDirectories()
  }
}
