/*
 * Exposes one top-level Logger, obtained once for the ConnectionService class.
 */
package com.intellij.platform.split.connection.channel

import com.intellij.openapi.diagnostic.Logger

val connectionServiceLog: Logger = Logger.getInstance(ConnectionService::class.java)
