package com.selradex.dlv.renderer

import com.intellij.xdebugger.frame.presentation.XStringValuePresentation

class DlvStringValuePresentation(varValue: String, private val typePresentation: String?) : XStringValuePresentation(varValue) {
  /**
   * The type is not passed to the base presentation, so callers read it from here.
   */
  override fun getType(): String? = typePresentation
}
