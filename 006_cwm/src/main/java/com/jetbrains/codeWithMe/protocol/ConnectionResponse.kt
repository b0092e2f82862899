package com.jetbrains.codeWithMe.protocol

/** The host's answer to a guest's request to join. */
data class ConnectionResponse(val accepted: Boolean)

/** A user as the other side of the connection describes it. */
data class RemoteUserInfo(val userName: String, val fullName: String?)
