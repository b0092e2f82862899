// Stand-in for the host platform: only what this project calls.
package fleet.kernel

import com.jetbrains.rhizomedb.DB
import com.jetbrains.rhizomedb.DbContext
import fleet.util.CompressedVectorClock
import kotlin.coroutines.CoroutineContext

/** The database of the thread's bound context. */
fun db(): DB = DbContext.get().impl as DB

/** Applies changes to the database; found in a coroutine's context. */
interface Transactor : CoroutineContext.Element {
  companion object Key : CoroutineContext.Key<Transactor>

  override val key: CoroutineContext.Key<*> get() = Key
}

class TimedOutWaitingForClockException(message: String) : RuntimeException(message)

/** Waits until the database has seen the changes of this clock; no replica lags behind here, so it returns at once. */
suspend fun CompressedVectorClock.await() {}
