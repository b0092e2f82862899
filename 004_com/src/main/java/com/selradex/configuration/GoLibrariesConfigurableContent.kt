/*
 * Builds one settings panel that stacks every given configurable's component at full width. A
 * `Configurable` gets a collapsible group titled with its display name. The group's starting state
 * comes from `GoLibrariesConfigurableProvider`, and each toggle is saved in the project's
 * properties. The panel is built once, during construction, and each `createComponent()` must
 * return non-null.
 */
package com.selradex.configuration

import com.intellij.ide.util.PropertiesComponent
import com.intellij.openapi.options.Configurable
import com.intellij.openapi.options.UnnamedConfigurable
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogPanel
import com.intellij.ui.dsl.builder.AlignX
import com.intellij.ui.dsl.builder.panel
import kotlin.jvm.JvmField

class GoLibrariesConfigurableContent(
  project: Project,
  configurables: List<UnnamedConfigurable>,
) {

  @JvmField
  val panel: DialogPanel = panel {
    // The list index is passed on so the provider can decide the group's initial expanded state.
    configurables.forEachIndexed { configurableIndex, unnamedConfigurable ->
      val configurableComponent = unnamedConfigurable.createComponent()!!
      // Only a Configurable has a display name to title its group; other configurables show their
      // component in a plain row.
      if (unnamedConfigurable is Configurable) {
        collapsibleGroup(unnamedConfigurable.displayName) {
          row {
            cell(configurableComponent)
              .align(AlignX.FILL)
          }
        }.apply {
          // Set before the listener is attached, so this initial assignment is not written back to
          // the properties.
          isExpanded = GoLibrariesConfigurableProvider.isConfigurableExpanded(configurableIndex, unnamedConfigurable, project)
          // Each toggle is stored under the property key the provider derives for this
          // configurable.
          addExpandedListener { expanded ->
            PropertiesComponent.getInstance(project).setValue(GoLibrariesConfigurableProvider.getConfigurableExpandedPropertyKey(unnamedConfigurable), expanded)
          }
        }
      } else {
        row {
          cell(configurableComponent)
            .align(AlignX.FILL)
        }
      }
    }
  }
}
