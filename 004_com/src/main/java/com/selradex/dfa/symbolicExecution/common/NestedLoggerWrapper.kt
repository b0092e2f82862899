package com.selradex.dfa.symbolicExecution.common

import com.intellij.openapi.diagnostic.Logger

class NestedLoggerWrapper(val log: Logger) {
  var indent: Int = 0

  /**
   * Increases the indent level of the logger for the specified block of code.
   *
   * @param indent The number of indent levels to increase. Defaults to 1.
   * @return The result of the block of code.
   */
  inline fun <T> withIndent(indent: Int = 1, block: () -> T): T {
    // Restoring in finally keeps later messages unshifted even when the block throws.
    try {
      this.indent += indent
      return block()
    } finally {
      this.indent -= indent
    }
  }

  /**
   * Logs a debug message with the specified content.
   *
   * @param msg A lambda function that returns the log message.
   */
  fun debug(msg: () -> String) {
    if (log.isDebugEnabled) {
      // Two spaces per level, so indent 3 prefixes six spaces; msg runs only when debug is
      // enabled.
      log.debug(" ".repeat(indent * 2) + msg())
    }
  }

  fun warn(msg: () -> String) {
    // No indent prefix here, and msg is always evaluated.
    log.warn(msg())
  }
}
