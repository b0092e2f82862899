// Stand-in for the host platform: only what this project calls.
package com.intellij.execution.target

import com.intellij.openapi.options.BoundConfigurable
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.TextFieldWithBrowseButton
import com.intellij.ui.dsl.builder.Cell
import com.intellij.ui.dsl.builder.MutableProperty
import com.intellij.ui.dsl.builder.Panel
import com.intellij.ui.dsl.builder.Row
import java.util.function.Supplier

/** The settings page of a language runtime on a target; rows for its volumes edit their paths on the target. */
abstract class LanguageRuntimeConfigurable(
  private val runtimeConfig: LanguageRuntimeConfiguration,
  private val targetType: TargetEnvironmentType<*>,
  private val targetSupplier: Supplier<TargetEnvironmentConfiguration?>,
  private val targetProject: Project,
) : BoundConfigurable(runtimeConfig.typeId) {

  /** A path field bound to the property. */
  protected fun Row.browsableTextField(title: String, property: MutableProperty<String>): Cell<TextFieldWithBrowseButton> =
    cell(TextFieldWithBrowseButton()).apply {
      component.textField.toolTipText = title
      bind({ it.text }, { field, value -> field.text = value }, property)
    }

  /** A row for the volume's path on the target, kept in the runtime configuration's volume state. */
  protected fun Panel.addVolumeUI(volumeDescriptor: LanguageRuntimeType.VolumeDescriptor) {
    row(volumeDescriptor.wizardLabel) {
      browsableTextField(volumeDescriptor.browsingTitle, MutableProperty(
        { runtimeConfig.getVolumeState(volumeDescriptor)?.remotePath ?: volumeDescriptor.defaultPath },
        { value ->
          val state = runtimeConfig.getVolumeState(volumeDescriptor) ?: LanguageRuntimeConfiguration.VolumeState()
          state.remotePath = value
          runtimeConfig.loadVolumeState(volumeDescriptor, state)
        }))
    }
  }
}
