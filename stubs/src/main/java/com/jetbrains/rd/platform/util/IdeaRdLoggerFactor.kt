// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rd.platform.util

import com.jetbrains.rd.util.ILoggerFactory
import com.jetbrains.rd.util.LogLevel
import com.jetbrains.rd.util.Logger

/** Routes the runtime's loggers to the host's log. */
object IdeaRdLoggerFactor : ILoggerFactory {
  override fun getLogger(category: String): Logger = object : Logger {
    private val log = com.intellij.openapi.diagnostic.Logger.getInstance(category)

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
