/*
 * Lays out the libraries list's toolbar-decorated panel, filling the top row. Below it sit two
 * GOPATH checkboxes, visible only for a `GoProjectLibrariesService`. The checkbox components are
 * kept in the lateinit fields for outside code to read or set.
 */
package com.selradex.configuration

import com.selradex.i18n.GoBundle
import com.selradex.project.GoLibrariesService
import com.selradex.project.GoProjectLibrariesService
import com.intellij.openapi.ui.DialogPanel
import com.intellij.ui.ToolbarDecorator
import com.intellij.ui.components.JBCheckBox
import com.intellij.ui.dsl.builder.Align
import com.intellij.ui.dsl.builder.RightGap
import com.intellij.ui.dsl.builder.panel
import kotlin.jvm.JvmField

class GoLibrariesConfigurableUi(
  decorator: ToolbarDecorator,
  librariesService: GoLibrariesService<*>,
) {
  @JvmField
  val panel: DialogPanel = panel {
    row {
      cell(decorator.createPanel()).align(Align.FILL)
    }
    // The range is still built when hidden, so both checkbox fields are assigned whichever service
    // is passed.
    rowsRange {
      row {
        useEnvGoPathCheckBox = checkBox(GoBundle.message("go.use.gopath.from.system.environment.checkbox")).component
      }
      row {
        indexEntireGoPathCheckBox = checkBox(
          GoBundle.message("go.index.entire.gopath.checkbox"))
          .gap(RightGap.SMALL)
          .component
        // Places a help icon beside the index checkbox; the small right gap keeps it close.
        contextHelp(GoBundle.message("go.index.entire.gopath.tooltip"))
      }
    }.visible(librariesService is GoProjectLibrariesService)
  }

  /**
   * Declared after `panel` but assigned inside its initializer, so they are set once construction
   * finishes.
   */
  lateinit var useEnvGoPathCheckBox: JBCheckBox
  lateinit var indexEntireGoPathCheckBox: JBCheckBox
}
