// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rd.util

/** Holds the logger that the runtime reports its errors to: the host's log. */
object RdDefaultErrorLoggerHolder {
  @JvmStatic
  val defaultErrorLogger: Logger = object : Logger {
    private val log = com.intellij.openapi.diagnostic.Logger.getInstance("#com.jetbrains.rd")

    override fun log(level: LogLevel, message: Any?, throwable: Throwable?) {
      when (level) {
        LogLevel.Trace, LogLevel.Debug -> log.debug(message.toString(), throwable)
        LogLevel.Info -> log.info(message.toString(), throwable)
        LogLevel.Warn -> log.warn(message.toString(), throwable)
        LogLevel.Error, LogLevel.Fatal -> log.error(message.toString(), throwable)
      }
    }

    override fun isEnabled(level: LogLevel): Boolean = level >= LogLevel.Info || log.isDebugEnabled
  }
}
