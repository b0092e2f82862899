/*
 * Keeps the number text and the unit as two reactive properties, and joins them into one value for
 * subscribers.
 */
package com.intellij.platform.split.connection.controlCenterTab.property

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.Property
import kotlin.time.DurationUnit

/** A duration setting: a number field and a unit. */
class ConnectionConfigDurationProperty(
  name: String,
  private val defaultValue: String,
  private val defaultUnit: DurationUnit,
) : ConnectionConfigProperty<ConnectionConfigDurationValue>(name) {
  override val value: IProperty<String> = Property(defaultValue)

  val unit: IProperty<DurationUnit> = Property(defaultUnit)

  /**
   * Default only when both the text and the unit match their defaults.
   */
  override val isDefault: Boolean get() = value.value == defaultValue && unit.value == defaultUnit

  override fun reset() {
    value.set(defaultValue)
    unit.set(defaultUnit)
  }

  /**
   * Either part changing calls the handler with the other part's current value; changing the unit
   * to SECONDS with text "5" gives ("5", SECONDS).
   */
  override fun subscribeOnChange(lifetime: Lifetime, handler: (ConnectionConfigDurationValue) -> Unit) {
    value.change.advise(lifetime) { handler(ConnectionConfigDurationValue(it, unit.value)) }
    unit.change.advise(lifetime) { handler(ConnectionConfigDurationValue(value.value, it)) }
  }
}
