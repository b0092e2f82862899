package com.selradex.dlv

import com.selradex.dlv.renderer.DlvValueRendererSelectableInUi
import com.selradex.dlv.renderer.DlvValueRenderers
import com.selradex.i18n.GoBundle
import com.intellij.openapi.options.BoundSearchableConfigurable
import com.intellij.openapi.ui.DialogPanel
import com.intellij.ui.dsl.builder.bindItem
import com.intellij.ui.dsl.builder.bindSelected
import com.intellij.ui.dsl.builder.panel

/**
 * The Delve page of the debugger's data views: how integers are shown by default and which parts of a value are shown.
 * Applying it redraws the variables of the running Delve sessions.
 */
internal class DlvDataViewsSettingsUi : BoundSearchableConfigurable(GoBundle.message("go.settings.debugger.data.views.section.name"), "dlv.data.views") {
  override fun createPanel(): DialogPanel {
    val settings = DlvSettings.getInstance()
    return panel {
      row(GoBundle.message("go.settings.debugger.integer.format")) {
        comboBox(DlvValueRenderers.getRenderersSelectableInUi().toList())
          .bindItem({ settings.defaultIntegerRenderer as? DlvValueRendererSelectableInUi }, { settings.integerFormat = it?.name })
      }
      row { checkBox(GoBundle.message("go.settings.debugger.show.types")).bindSelected(settings::showTypes) }
      row { checkBox(GoBundle.message("go.settings.debugger.show.pointer.addresses")).bindSelected(settings::showPointerAddresses) }
      row { checkBox(GoBundle.message("go.settings.debugger.enable.string.view")).bindSelected(settings::enableStringView) }
      row { checkBox(GoBundle.message("go.settings.debugger.show.unreadable.variables")).bindSelected(settings::showUnreadableVariables) }
    }.also { it.onApply { DlvSettings.onDataViewsSettingsChanged() } }
  }
}
