package com.jetbrains.codeWithMe.config

import kotlinx.serialization.Serializable

/** A feature a party offers, by name. */
@Serializable
@JvmInline
value class Capability(val id: String)
