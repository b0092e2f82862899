// Stand-in for the host platform: only what this project calls.
package fleet.util.logging

import java.util.logging.Level
import java.util.logging.Logger
import kotlin.reflect.KClass

/** A logger over java.util.logging. */
class KLogger(private val logger: Logger) {
  val isWarnEnabled: Boolean get() = logger.isLoggable(Level.WARNING)
  val isTraceEnabled: Boolean get() = logger.isLoggable(Level.FINEST)

  fun warn(t: Throwable?, message: String) = logger.log(Level.WARNING, message, t)

  fun trace(message: String) = logger.log(Level.FINEST, message)
}

object KLoggers {
  fun logger(owner: KClass<*>): KLogger = KLogger(Logger.getLogger(owner.java.name))
}
