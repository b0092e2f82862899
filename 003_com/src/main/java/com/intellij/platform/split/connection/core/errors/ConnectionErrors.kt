package com.intellij.platform.split.connection.core.errors

/** The connection failed for good: no reconnect is tried. */
class FatalConnectionException(message: String, cause: Throwable? = null) : Exception(message, cause)

/** The connection failed, and a reconnect is tried. */
class RecoverableConnectionException(message: String, cause: Throwable? = null) : Exception(message, cause)
