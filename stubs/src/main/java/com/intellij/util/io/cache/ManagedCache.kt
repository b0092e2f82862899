// Stand-in for the host platform: only what this project calls.
package com.intellij.util.io.cache

import kotlinx.coroutines.flow.Flow

/** A key-value cache whose operations may suspend. */
interface ManagedCache<K, V> {
  suspend fun entries(): Flow<Pair<K, V>>

  suspend fun put(key: K, value: V)

  suspend fun get(key: K): V?

  suspend fun remove(key: K)
}
