package com.jetbrains.codeWithMe.config

import kotlinx.serialization.Serializable

/** Where a client distribution is downloaded from, and its checksum when known. */
@Serializable
data class Distribution(val url: String, val checksum: String? = null)
