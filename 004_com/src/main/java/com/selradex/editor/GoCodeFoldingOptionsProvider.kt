/*
 * Builds the Go group of the editor's code folding settings page. Each of its six checkboxes is
 * bound to one property of the GoFoldingSettings instance, so the box shows that setting's value
 * and writes it back when the page is applied. The group has no top gap and a small bottom gap.
 */
package com.selradex.editor

import com.selradex.i18n.GoBundle
import com.intellij.application.options.editor.CodeFoldingOptionsProvider
import com.intellij.openapi.options.UiDslUnnamedConfigurable
import com.intellij.ui.dsl.builder.BottomGap
import com.intellij.ui.dsl.builder.Panel
import com.intellij.ui.dsl.builder.TopGap
import com.intellij.ui.dsl.builder.bindSelected

class GoCodeFoldingOptionsProvider private constructor() : UiDslUnnamedConfigurable.Simple(), CodeFoldingOptionsProvider {
  override fun createContent(panel: Panel) {
    // All six rows bind to this one instance, fetched each time the content is built.
    val settings = GoFoldingSettings.getInstance()
    panel.group("Go") {
      row { checkBox(GoBundle.message("go.settings.folding.one.line.error.handling.blocks.checkbox")).bindSelected(settings::isOneLineErrorHandlingBlocks) }
      row { checkBox(GoBundle.message("go.settings.folding.one.line.return.functions.checkbox")).bindSelected(settings::isOneLineReturnFunctions) }
      row { checkBox(GoBundle.message("go.settings.folding.one.line.case.clauses.checkbox")).bindSelected(settings::isOneLineCaseClauses) }
      row { checkBox(GoBundle.message("go.settings.folding.empty.functions.checkbox")).bindSelected(settings::isEmptyFunctions) }
      row { checkBox(GoBundle.message("go.settings.folding.empty.struct.or.interface.type.defs.checkbox")).bindSelected(settings::isEmptyStructOrInterfaceTypeDefs) }
      row { checkBox(GoBundle.message("go.settings.folding.format.strings.checkbox")).bindSelected(settings::isFmtStrings) }
    }.topGap(TopGap.NONE).bottomGap(BottomGap.SMALL)
  }
}
