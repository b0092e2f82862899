/*
 * Fixed usage-view settings for Go that always group by package and never by usage type, module,
 * directory structure or scope. Every setter ignores its flag, so toggling grouping cannot change
 * these settings.
 */
package com.selradex.usages

import com.intellij.usages.UsageViewSettings

internal class GoShowUsageViewSettings : UsageViewSettings(false, false, true, false, false) {
  override fun isGroupByUsageType() = false
  override fun setGroupByUsageType(flag: Boolean) {}

  override fun isGroupByModule() = false
  override fun setGroupByModule(flag: Boolean) {}

  override fun isGroupByPackage() = true
  override fun setGroupByPackage(flag: Boolean) {}

  override fun isGroupByDirectoryStructure() = false
  override fun setGroupByDirectoryStructure(flag: Boolean) {}

  override fun isGroupByScope() = false
  override fun setGroupByScope(flag: Boolean) {}
}
