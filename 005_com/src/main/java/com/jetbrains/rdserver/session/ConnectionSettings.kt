package com.jetbrains.rdserver.session

/** Who is connecting: the name of the guest and the name this host goes by. */
data class ConnectionSettings(val remoteName: String, val localName: String)
