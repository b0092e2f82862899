package com.jetbrains.codeWithMe.config

import kotlinx.serialization.Serializable

/** An artifact that is neither the client nor the JRE: where to get it, and a hint on its use. */
@Serializable
data class ArtifactInfo(val url: String, val hint: String? = null)
