package com.jetbrains.thinclient.connection

/** How a guest's connection ended; each has the exit code the client reports it with. */
enum class ConnectionCode(private val exitCode: Int) {
  NORMAL(0),
  NORMAL_CLOSURE(1),
  CLOSED_BY_RELAY(2),
  HOST_DISCONNECT(3),
  MISSING_ACCOUNT(4),
  INTERNAL_SERVER_ERROR(5),
  RELAY_CONNECTION_LIMIT_EXCEEDED(6),
  HOST_NOT_FOUND(7),
  CONNECTION_DECLINED(8),
  GUEST_LIMIT_REACHED(9),
  KICKED_FROM_SESSION(10),
  HOST_EXIT(11),
  OTHER_CONTROLLER_LAUNCHED(12),
  RELAY_UNSUPPORTED_VERSION(13),
  UNKNOWN_SERVER_ERROR(14);

  fun exitCode(): Int = exitCode

  companion object {
    /** The code with [exitCode]; an exit code no code has is an unknown server error. */
    @JvmStatic
    fun fromExitCode(exitCode: Int): ConnectionCode = entries.firstOrNull { it.exitCode == exitCode } ?: UNKNOWN_SERVER_ERROR
  }
}
