package com.intellij.platform.split.connection.controlCenterTab.state

import com.intellij.openapi.components.BaseState
import kotlin.time.DurationUnit

/** A duration setting as stored: its number and its unit. */
class ConnectionConfigDurationStateProperty(
  defaultValue: Long = 0,
  defaultUnit: DurationUnit = DurationUnit.MILLISECONDS,
) : BaseState() {
  var value: Long by property(defaultValue)
  var unit: DurationUnit by property(defaultUnit)
}
