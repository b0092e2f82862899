// Stand-in for the host platform: only what this project calls.
package fleet.kernel.rebase

import com.jetbrains.rhizomedb.DB
import fleet.util.VectorClock

/** The clock of the client's changes that the database has seen. */
val DB.clientClock: VectorClock? get() = clientVectorClock
