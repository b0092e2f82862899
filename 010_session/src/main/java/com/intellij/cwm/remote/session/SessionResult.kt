package com.intellij.cwm.remote.session

/** The session server's answer to connect, disconnect and reconnect. */
data class SessionResult(val success: Boolean?, val message: String?)
