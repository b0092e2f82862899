package com.jetbrains.thinclient.util.managedCache

import kotlinx.coroutines.sync.Mutex

/** A cache kept in memory only; every access holds [lock]. */
internal class InMemoryPersistentManagedCache {
  val lock = Mutex()
  val map = HashMap<Any, Any?>()

  suspend fun clear() {
    InMemoryPersistentManagedCacheClosure1x2(this).invoke(Unit)
  }
}
