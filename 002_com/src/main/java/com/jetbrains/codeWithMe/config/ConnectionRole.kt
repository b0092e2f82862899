package com.jetbrains.codeWithMe.config

import kotlinx.serialization.Serializable

/** The part a party plays in a connection, by name. */
@Serializable
@JvmInline
value class ConnectionRole(val id: String)
