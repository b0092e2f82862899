// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rhizomedb

/** The database a thread works on, when one is bound; none is bound here unless code binds one. */
class DbContext<out Q>(val impl: Q) {
  companion object {
    private val bound = ThreadLocal<DbContext<*>?>()

    fun isBound(): Boolean = bound.get() != null

    fun get(): DbContext<*> = bound.get() ?: throw IllegalStateException("no database is bound to this thread")

    fun <T> withBound(context: DbContext<*>, body: () -> T): T {
      val previous = bound.get()
      bound.set(context)
      try {
        return body()
      }
      finally {
        bound.set(previous)
      }
    }
  }
}
