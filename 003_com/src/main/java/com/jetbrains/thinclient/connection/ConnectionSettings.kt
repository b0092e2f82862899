package com.jetbrains.thinclient.connection

import java.net.URI

/** Where the thin client connects to: the host's address and the transport kind. */
data class ConnectionSettings(val uri: URI, val type: String)
