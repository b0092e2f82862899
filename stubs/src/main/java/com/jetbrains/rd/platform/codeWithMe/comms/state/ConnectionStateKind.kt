// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rd.platform.codeWithMe.comms.state

/** The states a collaboration connection goes through. */
sealed class ConnectionStateKind {
  object NotConnected : ConnectionStateKind()

  object Connecting : ConnectionStateKind()

  object Connected : ConnectionStateKind()

  object Faulted : ConnectionStateKind()

  object Closed : ConnectionStateKind()

  /** The other side declined the connection; [reason] is the decline reason of the connection layer. */
  data class Declined(val reason: Any) : ConnectionStateKind()

  /** The connection ended for good with [exitCode] and [message]. */
  data class Terminated(val exitCode: Int, val message: String?) : ConnectionStateKind()

  override fun toString(): String = javaClass.simpleName
}
