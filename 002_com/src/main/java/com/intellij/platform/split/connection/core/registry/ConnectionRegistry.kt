package com.intellij.platform.split.connection.core.registry

import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds

/**
 * The connection's tunable durations. Each starts from its default, or from the system property
 * `split.connection.<key>` (in milliseconds) when that is set, and can be changed at run time.
 */
object ConnectionRegistry {
  /** One setting: its key and its current value. */
  class Value(val key: String, default: Duration) {
    @Volatile
    var value: Duration = System.getProperty("split.connection.$key")?.toLongOrNull()?.milliseconds ?: default

    fun get(): Duration = value
  }

  private val connectTimeout = Value("connectTimeout", 30.seconds)
  private val openTimeout = Value("openTimeout", 10.seconds)
  private val reconnectDelay = Value("reconnectDelay", 1.seconds)
  private val connectionIdleTimeout = Value("connectionIdleTimeout", 60.seconds)
  private val pingsInterval = Value("pingsInterval", 1.seconds)
  private val transportLifetimeTerminationDelay = Value("transportLifetimeTerminationDelay", 5.seconds)

  /** How long a connect attempt waits for the first transport that gets ready. */
  @JvmStatic fun connectTimeout(): Value = connectTimeout

  /** How long a created transport may take to answer its open frame. */
  @JvmStatic fun openTimeout(): Value = openTimeout

  @JvmStatic fun reconnectDelay(): Value = reconnectDelay

  @JvmStatic fun connectionIdleTimeout(): Value = connectionIdleTimeout

  @JvmStatic fun setConnectionIdleTimeout(duration: Duration) { connectionIdleTimeout.value = duration }

  @JvmStatic fun pingsInterval(): Value = pingsInterval

  @JvmStatic fun setPingsInterval(duration: Duration) { pingsInterval.value = duration }

  @JvmStatic fun transportLifetimeTerminationDelay(): Value = transportLifetimeTerminationDelay

  @JvmStatic fun setTransportLifetimeTerminationDelay(duration: Duration) { transportLifetimeTerminationDelay.value = duration }
}
