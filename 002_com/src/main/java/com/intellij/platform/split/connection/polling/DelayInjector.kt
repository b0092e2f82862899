package com.intellij.platform.split.connection.polling

import kotlin.time.Duration

/** The delay a session adds to what it sends, to try the connection under latency. */
class DelayInjector {
  @Volatile
  var delay: Duration = Duration.ZERO
    private set

  fun setDelay(delay: Duration) {
    this.delay = delay
  }
}
