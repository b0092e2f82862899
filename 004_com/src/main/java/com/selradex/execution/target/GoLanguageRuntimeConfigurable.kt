/*
 * Builds the settings form for a Go runtime on a target, with its fields bound straight to the
 * properties of the `config` passed in, so applying the panel writes into that object. The Go
 * binary path and GOPATH are edited through browsable text fields. The version field only shows
 * `goVersion` and is disabled for editing. A collapsible advanced group adds the inherited volume
 * editors for project sources and compiled executables.
 */
package com.selradex.execution.target

import com.selradex.i18n.GoBundle
import com.intellij.execution.ExecutionBundle
import com.intellij.execution.target.LanguageRuntimeConfigurable
import com.intellij.execution.target.TargetEnvironmentConfiguration
import com.intellij.execution.target.TargetEnvironmentType
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogPanel
import com.intellij.ui.dsl.builder.AlignX
import com.intellij.ui.dsl.builder.TopGap
import com.intellij.ui.dsl.builder.bindText
import com.intellij.ui.dsl.builder.panel
import com.intellij.ui.dsl.builder.toMutableProperty
import java.util.function.Supplier

class GoLanguageRuntimeConfigurable(
  val config: GoLanguageRuntimeConfiguration,
  targetType: TargetEnvironmentType<*>,
  targetProvider: Supplier<TargetEnvironmentConfiguration?>,
  project: Project,
) : LanguageRuntimeConfigurable(config, targetType, targetProvider, project) {
  override fun createPanel(): DialogPanel {
    return panel {
      row(GoBundle.message("go.run.target.executable.path.label")) {
        // `toMutableProperty` wraps the property reference so the field reads and writes
        // `goBinaryPath` on the configuration itself.
        browsableTextField(GoBundle.message("go.run.target.executable.path.title"),
                           config::goBinaryPath.toMutableProperty())
      }
      row(GoBundle.message("go.run.target.gopath.label")) {
        browsableTextField(GoBundle.message("go.run.target.gopath.title"),
                           config::goPath.toMutableProperty())
      }
      row(GoBundle.message("go.run.target.version.label")) {
        // The field stays bound through `bindText` but is disabled, so `goVersion` can be shown
        // and not typed into.
        textField().bindText(config::goVersion).align(AlignX.FILL).enabled(false)
      }

      // `TopGap.NONE` removes the extra space above this group.
      collapsibleGroup(ExecutionBundle.message("java.language.runtime.separator.advanced.volume.settings")) {
        addVolumeUI(GoLanguageRuntimeType.PROJECT_SOURCES_VOLUME)
        addVolumeUI(GoLanguageRuntimeType.COMPILED_EXECUTABLES_VOLUME)
      }.topGap(TopGap.NONE)
    }
  }
}
