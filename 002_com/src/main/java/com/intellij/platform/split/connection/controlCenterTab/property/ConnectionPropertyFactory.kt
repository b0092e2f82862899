package com.intellij.platform.split.connection.controlCenterTab.property

import com.intellij.platform.split.connection.core.registry.ConnectionRegistry
import com.jetbrains.rd.util.lifetime.Lifetime
import kotlin.time.DurationUnit

/** Builds the widget's settings and hands their changes to the caller. */
object ConnectionPropertyFactory {
  /** A duration setting that starts at zero. */
  @JvmStatic
  fun createDurationProperty(
    lifetime: Lifetime,
    name: String,
    unit: DurationUnit = DurationUnit.MILLISECONDS,
    onChange: (ConnectionConfigDurationValue) -> Unit,
  ): ConnectionConfigDurationProperty =
    ConnectionConfigDurationProperty(name, "0", unit).also { it.subscribeOnChange(lifetime, onChange) }

  /** A duration setting for a connection registry value, starting from its current value in milliseconds. */
  @JvmStatic
  fun createDurationProperty(
    lifetime: Lifetime,
    registryValue: ConnectionRegistry.Value,
    onChange: (ConnectionConfigDurationValue) -> Unit,
  ): ConnectionConfigDurationProperty =
    ConnectionConfigDurationProperty(registryValue.key, registryValue.value.inWholeMilliseconds.toString(), DurationUnit.MILLISECONDS)
      .also { it.subscribeOnChange(lifetime, onChange) }
}
