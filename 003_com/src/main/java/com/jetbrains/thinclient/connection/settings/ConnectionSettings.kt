package com.jetbrains.thinclient.connection.settings

import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.Property

/** The thin client's connection settings, each with its current value. */
object ConnectionSettings {
  /** A setting: its current value, changed where the user sets it. */
  class Setting<T>(initial: T) {
    val current: IProperty<T> = Property(initial)
  }

  /** Milliseconds between two pings of the host; a latency older than this is stale. */
  val pingDelay: Setting<Long> = Setting(java.lang.Long.getLong("thinclient.ping.delay.ms", 1000L))
}
