package com.jetbrains.rdserver.ports

/** The port the remote-development host listens on; 0 lets the system pick a free one. */
data class PortConfig(val port: Int)
