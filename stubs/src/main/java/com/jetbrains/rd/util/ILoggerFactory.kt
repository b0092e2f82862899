// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rd.util

/** Hands out the runtime's loggers by category. */
interface ILoggerFactory {
  fun getLogger(category: String): Logger
}
