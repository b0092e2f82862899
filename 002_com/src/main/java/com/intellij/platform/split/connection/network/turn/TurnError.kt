package com.intellij.platform.split.connection.network.turn

/**
 * Extends Error rather than Exception, so catch blocks for Exception miss it.
 */
class TurnError(message: String?, cause: Throwable? = null) : Error(message, cause)
