package com.intellij.platform.split.connection.core

/** How the wire under a connection is doing. */
sealed class WireState {
  override fun toString(): String = javaClass.simpleName
}

/** No transport is attached yet. */
object Idle : WireState()

/** A transport is attached and carries the connection. */
object Connected : WireState()

/** The transport went down and a new one is being set up. */
object Reconnecting : WireState()

/** The transport is being closed, for [reason]. */
class Closing(val reason: String?) : WireState() {
  override fun toString(): String = "Closing($reason)"
}

/** The transport failed with [reason]. */
class Failed(val reason: Throwable) : WireState() {
  override fun toString(): String = "Failed($reason)"
}
