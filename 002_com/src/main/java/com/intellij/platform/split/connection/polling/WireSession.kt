package com.intellij.platform.split.connection.polling

/** The session running over a wire. */
class WireSession(private val delayInjector: DelayInjector = DelayInjector()) {
  fun delayInjector(): DelayInjector = delayInjector
}
