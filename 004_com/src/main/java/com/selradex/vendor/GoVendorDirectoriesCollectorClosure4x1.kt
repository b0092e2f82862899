/*
 * After each VFS change is applied, asks the collector to request a vendor directory
 * recalculation.
 */
package com.selradex.vendor

import com.intellij.openapi.vfs.AsyncFileListener

class GoVendorDirectoriesCollectorClosure4x1(private val collector: GoVendorDirectoriesCollector) : AsyncFileListener.ChangeApplier {
  override fun afterVfsChange() {
    collector.requestVendorDirectoriesRecalculation()
  }
}
