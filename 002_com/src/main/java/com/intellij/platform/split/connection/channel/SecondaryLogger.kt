/*
 * Exposes one top-level Logger, obtained once for the ProtocolHandler class.
 */
package com.intellij.platform.split.connection.channel

import com.intellij.openapi.diagnostic.Logger

val protocolHandlerLog: Logger = Logger.getInstance(ProtocolHandler::class.java)
