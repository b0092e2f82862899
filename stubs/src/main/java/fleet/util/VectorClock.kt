// Stand-in for the host platform: only what this project calls.
package fleet.util

/** The times of the replicas a state has seen, by replica id. */
class VectorClock(val clock: Map<Long, Long>) {
  fun compressed(): CompressedVectorClock = CompressedVectorClock(clock.filterValues { it != 0L })

  override fun toString(): String = clock.toString()
}
