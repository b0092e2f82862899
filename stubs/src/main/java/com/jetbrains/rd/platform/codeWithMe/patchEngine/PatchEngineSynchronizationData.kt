// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rd.platform.codeWithMe.patchEngine

import kotlinx.serialization.Serializable

/** The number of the last request the frontend queued, so the host applies a call after it. */
@Serializable
data class PatchEngineSynchronizationData(val lastQueuedRequest: Long)
