package com.selradex.dlv.renderer

import com.intellij.xdebugger.frame.presentation.XNumericValuePresentation

/**
 * With both an empty value and no type, no separator is printed, so the node shows no dangling
 * separator.
 */
class DlvNumberValuePresentation(
  private val varValue: String,
  private val typePresentation: String?
) : XNumericValuePresentation(varValue) {

  override fun getType(): String? = typePresentation

  /**
   * The base separator is used whenever either the type or the value is non-empty.
   */
  override fun getSeparator(): String {
    if (typePresentation.isNullOrEmpty() && varValue.isEmpty()) {
      return ""
    }
    return super.getSeparator()
  }
}
