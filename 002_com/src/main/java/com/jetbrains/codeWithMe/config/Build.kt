package com.jetbrains.codeWithMe.config

import kotlinx.serialization.Serializable

/** One build the configuration points at: its id and where it is found. */
@Serializable
data class Build(val id: String, val url: String? = null)
