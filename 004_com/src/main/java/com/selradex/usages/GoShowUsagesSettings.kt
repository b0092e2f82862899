/*
 * Application-level holder of the Go usage-view settings, persisted under the name
 * GoShowUsagesSettings in usageView.xml. getState hands out the held object itself, and loadState
 * replaces it wholesale with the deserialized instance.
 */
package com.selradex.usages

import com.intellij.openapi.components.PersistentStateComponent
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.SettingsCategory
import com.intellij.openapi.components.State
import com.intellij.openapi.components.Storage

@Service(Service.Level.APP)
@State(name = "GoShowUsagesSettings", storages = [Storage("usageView.xml")], category = SettingsCategory.UI)
internal class GoShowUsagesSettings : PersistentStateComponent<GoShowUsageViewSettings> {
  private var state: GoShowUsageViewSettings = GoShowUsageViewSettings()
  override fun getState() = state
  override fun loadState(state: GoShowUsageViewSettings) {
    this.state = state
  }
}
