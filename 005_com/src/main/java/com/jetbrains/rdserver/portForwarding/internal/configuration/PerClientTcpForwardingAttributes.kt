package com.jetbrains.rdserver.portForwarding.internal.configuration

/** What a per-client forwarding asks for: the port number wanted on the other side. */
data class PerClientTcpForwardingAttributes(val preferredPortNumber: Int)
