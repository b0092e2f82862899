package com.intellij.platform.split.connection.creator

import com.intellij.platform.split.connection.monitor.Connection

/** A transport that a creator connected, counted by the attempt that made it. */
interface ConnectedTransport {
  val name: String

  fun setAttempt(attempt: Int)

  fun getConnection(): Connection
}
