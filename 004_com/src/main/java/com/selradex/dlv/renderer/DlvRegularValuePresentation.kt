package com.selradex.dlv.renderer

import com.intellij.xdebugger.frame.presentation.XRegularValuePresentation

/**
 * The " = " separator is dropped only when both value and type are empty.
 */
open class DlvRegularValuePresentation(
  value: String,
  type: String?
) : XRegularValuePresentation(value, type, if (value.isEmpty() && type.isNullOrEmpty()) "" else " = ")
