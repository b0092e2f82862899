package com.intellij.platform.split.connection.monitor

/** A transport could not be created or failed. */
class TransportException(message: String?, cause: Throwable? = null) : Exception(message, cause)
