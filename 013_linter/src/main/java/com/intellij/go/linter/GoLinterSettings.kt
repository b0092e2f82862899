package com.intellij.go.linter

import com.intellij.openapi.components.PersistentStateComponent
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.State
import com.intellij.openapi.components.Storage
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.io.toNioPathOrNull
import java.nio.file.Path

/**
 * The project's golangci-lint settings: which config file is used, or else which linters and formatters are enabled.
 */
@Service(Service.Level.PROJECT)
@State(name = "GoLinterSettings", storages = [Storage("golinter.xml")])
class GoLinterSettings : PersistentStateComponent<GoLinterSettings> {
  companion object {
    @JvmStatic
    fun getInstance(project: Project): GoLinterSettings = project.getService(GoLinterSettings::class.java)
  }

  var useCustomConfigFile: Boolean = false

  /** Stored as text; see [customConfigFile]. */
  var customConfigFilePath: String? = null

  var customConfigFile: Path?
    get() = customConfigFilePath?.toNioPathOrNull()
    set(value) {
      customConfigFilePath = value?.toString()
    }

  /** The linters passed with -E when no config file is used; empty means golangci-lint's own defaults. */
  var enabledLinters: MutableSet<String> = linkedSetOf()

  /** The formatters `golangci-lint fmt` runs when no config file is used. */
  var formatters: MutableList<String> = mutableListOf("gofmt")

  /** The executable used to be kept here; it now lives in [GoLinterExecutableService]. */
  @Deprecated("The executable is kept by GoLinterExecutableService")
  var goLinterExe: String? = null

  fun getEnabledFormatters(): List<String> = formatters

  /** True while nothing was ever configured. */
  @Suppress("DEPRECATION")
  fun isEmpty(): Boolean =
    !useCustomConfigFile && customConfigFilePath.isNullOrEmpty() && enabledLinters.isEmpty() && goLinterExe.isNullOrEmpty()

  override fun getState(): GoLinterSettings = this

  @Suppress("DEPRECATION")
  override fun loadState(state: GoLinterSettings) {
    useCustomConfigFile = state.useCustomConfigFile
    customConfigFilePath = state.customConfigFilePath
    enabledLinters = LinkedHashSet(state.enabledLinters)
    formatters = state.formatters.toMutableList()
    goLinterExe = state.goLinterExe
  }
}
