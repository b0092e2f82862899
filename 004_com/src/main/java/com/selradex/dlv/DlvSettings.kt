/*
 * Holds application-wide, persisted settings for a Go debugger driven through Delve, saved to
 * dlv.xml under the tools settings category. The nested State declares every value with its
 * default, and each outer property reads and writes that state directly, so the platform sees each
 * change and persists it. A nested provider gives the debugger settings dialog one configurable
 * for the general page and one for data views. After data-view settings change, callers invoke
 * onDataViewsSettingsChanged so that running sessions redraw their variable views.
 */
package com.selradex.dlv

import com.selradex.dlv.renderer.DlvValueRenderer
import com.selradex.dlv.renderer.DlvValueRenderers
import com.intellij.openapi.components.BaseState
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.SettingsCategory
import com.intellij.openapi.components.SimplePersistentStateComponent
import com.intellij.openapi.components.State
import com.intellij.openapi.components.Storage
import com.intellij.openapi.components.service
import com.intellij.openapi.options.Configurable
import com.intellij.openapi.project.ProjectManager
import com.intellij.xdebugger.XDebuggerManager
import com.intellij.xdebugger.settings.DebuggerConfigurableProvider
import com.intellij.xdebugger.settings.DebuggerSettingsCategory

@Service(Service.Level.APP)
@State(name = "DlvSettings", storages = [Storage("dlv.xml")], category = SettingsCategory.TOOLS)
class DlvSettings : SimplePersistentStateComponent<DlvSettings.State>(State()) {
  /**
   * BaseState delegates track each change, and only values that differ from the defaults given
   * here are written to the storage file.
   */
  class State : BaseState() {
    var rebuildTransitivePackages by property(true)
    var stacktraceDepth by property(50)
    /**
     * The integer format is kept as a renderer name rather than a renderer object;
     * defaultIntegerRenderer turns the name back into a renderer.
     */
    var integerFormat by string(DlvValueRenderers.DECIMAL.name)
    var goroutinesLimit by property(10_000)
    var showTypes by property(true)
    var showPointerAddresses by property(true)
    var enableStringView by property(false)
    var showUnreadableVariables by property(true)
    var useCustomDelveSettings by property(false)
    var maxStructFields by property(MAX_STRUCT_FIELDS)
    var maxStringLen by property(MAX_STRING_LEN)
    var maxStringLenInCall by property(MAX_STRING_LEN_IN_CALL)
    var maxArrayValues by property(MAX_ARRAY_VALUES)
  }

  var rebuildTransitivePackages: Boolean
    get() = state.rebuildTransitivePackages
    set(value) {
      state.rebuildTransitivePackages = value
    }

  var stacktraceDepth: Int
    get() = state.stacktraceDepth
    set(value) {
      state.stacktraceDepth = value
    }

  var integerFormat: String?
    get() = state.integerFormat
    set(value) {
      state.integerFormat = value
    }

  var goroutinesLimit: Int
    get() = state.goroutinesLimit
    set(value) {
      state.goroutinesLimit = value
    }

  var showTypes: Boolean
    get() = state.showTypes
    set(value) {
      state.showTypes = value
    }

  var showPointerAddresses: Boolean
    get() = state.showPointerAddresses
    set(value) {
      state.showPointerAddresses = value
    }

  var enableStringView: Boolean
    get() = state.enableStringView
    set(value) {
      state.enableStringView = value
    }

  var showUnreadableVariables: Boolean
    get() = state.showUnreadableVariables
    set(value) {
      state.showUnreadableVariables = value
    }

  var useCustomDelveSettings: Boolean
    get() = state.useCustomDelveSettings
    set(value) {
      state.useCustomDelveSettings = value
    }

  var maxStructFields: Int
    get() = state.maxStructFields
    set(value) {
      state.maxStructFields = value
    }

  var maxStringLen: Int
    get() = state.maxStringLen
    set(value) {
      state.maxStringLen = value
    }

  var maxStringLenInCall: Int
    get() = state.maxStringLenInCall
    set(value) {
      state.maxStringLenInCall = value
    }

  var maxArrayValues: Int
    get() = state.maxArrayValues
    set(value) {
      state.maxArrayValues = value
    }

  /**
   * Matches the stored name against the renderers selectable in the UI. A null name, or one that
   * matches no selectable renderer, falls back to DECIMAL.
   */
  val defaultIntegerRenderer: DlvValueRenderer
    get() = DlvValueRenderers.getRenderersSelectableInUi().firstOrNull { it.name == state.integerFormat } ?: DlvValueRenderers.DECIMAL

  class DlvConfigurableProvider : DebuggerConfigurableProvider() {
    /**
     * Categories other than GENERAL and DATA_VIEWS contribute no settings page.
     */
    override fun getConfigurables(category: DebuggerSettingsCategory): Collection<Configurable> = when (category) {
      DebuggerSettingsCategory.GENERAL -> listOf(DlvSettingsUi())
      DebuggerSettingsCategory.DATA_VIEWS -> listOf(DlvDataViewsSettingsUi())
      else -> emptyList()
    }
  }

  companion object {
    const val MAX_STRUCT_FIELDS = -1
    const val MAX_STRING_LEN = 1024
    const val MAX_STRING_LEN_IN_CALL = 4096
    const val MAX_ARRAY_VALUES = 100

    /**
     * Returns the single application-level instance that the platform manages.
     */
    @JvmStatic
    fun getInstance(): DlvSettings = service<DlvSettings>()

    @JvmStatic
    fun onDataViewsSettingsChanged() {
      // Walks every open project and, within each one, only its debug processes of type
      // DlvDebugProcess.
      ProjectManager.getInstance().openProjects.forEach { project ->
        XDebuggerManager.getInstance(project).getDebugProcesses(DlvDebugProcess::class.java).forEach {
          // Sessions that have already stopped are skipped, so only live sessions rebuild their
          // views with the new settings.
          if (!it.session.isStopped) {
            it.session.rebuildViews()
          }
        }
      }
    }
  }
}
