/*
 * Builds the Delve debugger settings page as a Kotlin UI DSL panel whose fields are bound to
 * properties of the shared DlvSettings instance. Each bound cell reads its property when the panel
 * is reset and writes it back only when the configurable is applied. The custom-settings checkbox
 * controls the four value-limit fields: it greys out that indented group and, when unchecked,
 * refills the fields.
 */
package com.selradex.dlv

import com.selradex.i18n.GoBundle
import com.intellij.openapi.options.BoundSearchableConfigurable
import com.intellij.openapi.ui.DialogPanel
import com.intellij.ui.components.JBCheckBox
import com.intellij.ui.components.JBTextField
import com.intellij.ui.dsl.builder.Cell
import com.intellij.ui.dsl.builder.bindIntText
import com.intellij.ui.dsl.builder.bindSelected
import com.intellij.ui.dsl.builder.intTextField
import com.intellij.ui.dsl.builder.panel
import com.intellij.ui.dsl.builder.selected

internal class DlvSettingsUi: BoundSearchableConfigurable(GoBundle.message("go.settings.debugger.general.section.name"), "dlv") {
  override fun createPanel(): DialogPanel {
    return panel {
      row(GoBundle.message("go.settings.debugger.stack.depth.name")) {
        // The range 1..Int.MAX_VALUE makes zero or a negative depth fail validation.
        intTextField(1..Int.MAX_VALUE)
          .bindIntText(DlvSettings.getInstance()::stacktraceDepth)
      }
      row(GoBundle.message("go.settings.debugger.goroutines.limit.name")) {
        intTextField(1..Int.MAX_VALUE)
          .bindIntText(DlvSettings.getInstance()::goroutinesLimit)
      }
      row {
        checkBox(GoBundle.message("go.settings.debugger.rebuild.transitive.packages.checkbox"))
          .comment(GoBundle.message("go.settings.debugger.rebuild.transitive.packages.description"))
          .bindSelected(DlvSettings.getInstance()::rebuildTransitivePackages)
      }
      // These cells are declared lateinit so that the checkbox's onChanged lambda can refer to
      // fields created further down. The lambda runs only on a later user change, after all four
      // have been assigned.
      lateinit var customDelveSettings: Cell<JBCheckBox>
      lateinit var maxStructFields: Cell<JBTextField>
      lateinit var maxStringLen: Cell<JBTextField>
      lateinit var maxStringLenInCall: Cell<JBTextField>
      lateinit var maxArrayValues: Cell<JBTextField>
      row {
        customDelveSettings = checkBox(GoBundle.message("go.settings.debugger.use.custom.delve.settings"))
          .bindSelected(DlvSettings.getInstance()::useCustomDelveSettings)
          .onChanged {
            // Unchecking only rewrites the field texts, just as typing would. DlvSettings gets
            // these values on apply, through the same bindings.
            if (!it.isSelected) {
              // reset defaults
              maxStructFields.component.text = "-1"
              maxStringLen.component.text = "1024"
              maxStringLenInCall.component.text = "4096"
              maxArrayValues.component.text = "100"
            }
          }
      }
      // enabledIf reads customDelveSettings, which the row above has already assigned, so the
      // group is enabled only while that box is selected.
      indent {
        row(GoBundle.message("go.settings.debugger.max.struct.fields")) {
          // Unlike the three fields below, which start at 0, this range starts at -1, so the "-1"
          // reset text passes validation.
          maxStructFields = intTextField(-1..Int.MAX_VALUE)
            .bindIntText(DlvSettings.getInstance()::maxStructFields)
        }
        row(GoBundle.message("go.settings.debugger.max.string.len")) {
          maxStringLen = intTextField(0..Int.MAX_VALUE)
            .bindIntText(DlvSettings.getInstance()::maxStringLen)
        }
        row(GoBundle.message("go.settings.debugger.max.string.len.in.call")) {
          maxStringLenInCall = intTextField(0..Int.MAX_VALUE)
            .bindIntText(DlvSettings.getInstance()::maxStringLenInCall)
        }
        row(GoBundle.message("go.settings.debugger.max.array.values")) {
          maxArrayValues = intTextField(0..Int.MAX_VALUE)
            .bindIntText(DlvSettings.getInstance()::maxArrayValues)
        }
      }.enabledIf(customDelveSettings.selected)
    }
  }
}
