package com.jetbrains.codeWithMe.config

import kotlinx.serialization.Serializable

/** The token a party presents when it connects or launches. */
@Serializable
data class Credentials(val token: String)
