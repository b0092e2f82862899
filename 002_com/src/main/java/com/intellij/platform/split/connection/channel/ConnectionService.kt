package com.intellij.platform.split.connection.channel

/** The connection layer's service; the channel code logs under its name. */
class ConnectionService
