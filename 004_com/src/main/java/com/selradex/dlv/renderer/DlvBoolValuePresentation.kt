/*
 * Presents a boolean value in keyword style with its type, and drops the separator when both the
 * type and the value are empty.
 */
package com.selradex.dlv.renderer

import com.intellij.openapi.util.text.StringUtil
import com.intellij.xdebugger.frame.presentation.XKeywordValuePresentation

class DlvBoolValuePresentation(private val varValue: String, private val typePresentation: String?) : XKeywordValuePresentation(varValue) {

  override fun getType(): String? {
    return typePresentation
  }

  override fun getSeparator(): String {
    return if (typePresentation.isNullOrEmpty() && StringUtil.isEmpty(varValue)) "" else super.getSeparator()
  }
}
