/*
 * Exposes one top-level Logger, obtained once for the ChannelHandler class.
 */
package com.intellij.platform.split.connection.channel

import com.intellij.openapi.diagnostic.Logger

val channelHandlerLog: Logger = Logger.getInstance(ChannelHandler::class.java)
