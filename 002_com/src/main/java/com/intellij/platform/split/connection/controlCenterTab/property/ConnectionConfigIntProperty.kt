/*
 * Holds the number as field text, and converts it to Int only when notifying subscribers.
 */
package com.intellij.platform.split.connection.controlCenterTab.property

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.Property

/** A whole-number setting, shown with the [suffix] of its unit. */
class ConnectionConfigIntProperty(
  name: String,
  private val defaultValue: Int,
  val suffix: String,
) : ConnectionConfigProperty<Int?>(name) {
  override val value: IProperty<String> = Property(defaultValue.toString())

  /**
   * Compares the text, so "07" does not count as the default 7.
   */
  override val isDefault: Boolean get() = value.value == defaultValue.toString()

  override fun reset() {
    value.set(defaultValue.toString())
  }

  override fun subscribeOnChange(lifetime: Lifetime, handler: (Int?) -> Unit) {
    // Text that is not a whole number reaches the handler as null.
    value.change.advise(lifetime) { handler(it.toIntOrNull()) }
  }
}
