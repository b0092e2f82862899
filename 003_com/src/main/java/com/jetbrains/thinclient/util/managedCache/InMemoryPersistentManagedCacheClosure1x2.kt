package com.jetbrains.thinclient.util.managedCache

import kotlinx.coroutines.sync.withLock

// Empties the cache's map while holding the cache's lock.
internal class InMemoryPersistentManagedCacheClosure1x2(
    private val cache: InMemoryPersistentManagedCache
) : suspend (Unit) -> Unit {

    override suspend fun invoke(unit: Unit) {
        cache.lock.withLock {
            cache.map.clear()
        }
    }
}
