package com.intellij.platform.split.connection.security.tls.config

/** What a TLS connection to the other side is checked with: the certificate chain and the server name. */
data class TlsData(val certificates: List<String>, val serverName: String?)
