// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rd.util

/** The runtime's own logger. */
interface Logger {
  fun log(level: LogLevel, message: Any?, throwable: Throwable?)

  fun isEnabled(level: LogLevel): Boolean
}

fun Logger.error(message: Any?, throwable: Throwable? = null) = log(LogLevel.Error, message, throwable)

fun Logger.warn(message: Any?, throwable: Throwable? = null) = log(LogLevel.Warn, message, throwable)

fun Logger.info(message: Any?, throwable: Throwable? = null) = log(LogLevel.Info, message, throwable)
