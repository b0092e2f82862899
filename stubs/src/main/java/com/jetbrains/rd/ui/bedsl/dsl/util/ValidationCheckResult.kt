// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rd.ui.bedsl.dsl.util

import com.jetbrains.ide.model.uiautomation.ValidationStates

/** The outcome of checking a field: a message to show, and whether the value passed. */
data class ValidationCheckResult(
  val message: String?,
  val tooltip: String? = null,
  val state: ValidationStates = ValidationStates.validationError,
)
