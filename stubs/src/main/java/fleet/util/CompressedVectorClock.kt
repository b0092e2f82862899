// Stand-in for the host platform: only what this project calls.
package fleet.util

import kotlinx.serialization.Serializable

/** A vector clock as it travels: the time of each replica, by replica id. */
@Serializable
data class CompressedVectorClock(val clock: Map<Long, Long>)
