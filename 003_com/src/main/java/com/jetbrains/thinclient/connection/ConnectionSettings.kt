package com.jetbrains.thinclient.connection

import java.net.URI

/** Where the thin client connects to: the host's address and the transport kind, and where the connection came from (a link, the launcher), when known. */
data class ConnectionSettings(val uri: URI, val type: String, val connectionOrigin: String? = null)
