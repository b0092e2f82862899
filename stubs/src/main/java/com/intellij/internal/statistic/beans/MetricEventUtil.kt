// Stand-in for the host platform: only what this project calls.
package com.intellij.internal.statistic.beans

import com.intellij.internal.statistic.eventLog.events.EventFields
import com.intellij.internal.statistic.eventLog.events.VarargEventId

/** Adds the event with the setting's value when it differs from the default settings' value. */
fun <T> addBoolIfDiffers(set: MutableSet<in MetricEvent>, settingsBean: T, defaultSettingsBean: T,
                         valueFunction: (T) -> Boolean, eventId: VarargEventId) {
  val value = valueFunction(settingsBean)
  if (value != valueFunction(defaultSettingsBean)) set.add(eventId.metric(EventFields.Enabled.with(value)))
}

/** Adds the event the function makes of the setting's value when it differs from the default settings' value. */
fun <T, V> addMetricIfDiffers(set: MutableSet<in MetricEvent>, settingsBean: T, defaultSettingsBean: T,
                              valueFunction: (T) -> V, eventIdFunc: (V) -> MetricEvent) {
  val value = valueFunction(settingsBean)
  if (value != valueFunction(defaultSettingsBean)) set.add(eventIdFunc(value))
}
