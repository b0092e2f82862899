package com.intellij.platform.split.connection.controlCenterTab.property

import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/** A duration as the widget holds it: the text of its field and the unit chosen beside it. */
data class ConnectionConfigDurationValue(val value: String, val unit: DurationUnit) {
  /** The duration, or null while the text is not a whole number. */
  fun toKotlinDurationOrNull(): Duration? = value.toLongOrNull()?.toDuration(unit)
}
