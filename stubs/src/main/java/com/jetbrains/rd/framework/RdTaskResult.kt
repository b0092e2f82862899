// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rd.framework

/** How a call to the other side ended. */
sealed class RdTaskResult<out T> {
  class Success<out T>(val value: T) : RdTaskResult<T>()

  class Cancelled : RdTaskResult<Nothing>()

  class Fault(val error: Throwable) : RdTaskResult<Nothing>()
}
