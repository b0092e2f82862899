// Stand-in for the host platform: only what this project calls.
@file:JvmName("LoggerKt")
package com.intellij.openapi.diagnostic

import kotlin.coroutines.cancellation.CancellationException

inline fun <reified T : Any> logger(): Logger = Logger.getInstance(T::class.java)

inline fun <reified T : Any> T.thisLogger(): Logger = Logger.getInstance(T::class.java)

/**
 * Every call shares one category here, while the platform names the logger after the calling file.
 */
fun fileLogger(): Logger = Logger.getInstance("#file")

inline fun Logger.debug(e: Throwable? = null, lazyMessage: () -> String) {
  if (isDebugEnabled) debug(lazyMessage(), e)
}

inline fun Logger.trace(lazyMessage: () -> String) {
  if (isTraceEnabled) trace(lazyMessage())
}

fun <T> Result<T>.getOrLogException(logger: Logger): T? =
  onFailure { if (it is CancellationException) throw it else logger.error(it) }.getOrNull()

fun <T> Result<T>.getOrLogException(log: (Throwable) -> Unit): T? =
  onFailure { if (it is CancellationException) throw it else log(it) }.getOrNull()

fun Throwable.rethrowControlFlowException() {
  if (this is CancellationException || this is ControlFlowException) throw this
}
