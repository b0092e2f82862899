/*
 * Combines an in-memory cache with a byte-array remote cache. Writes and removals go to the local
 * cache first, then to the remote cache. Reads check the local cache before the remote one. Keys
 * and values are converted to and from bytes with the given DataExternalizers. Remote entries are
 * streamed back in a coroutine started at construction.
 */
package com.jetbrains.thinclient.util

import com.intellij.util.io.DataExternalizer
import com.intellij.util.io.cache.ManagedCache
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.DataOutputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow

// Provides two-level cache, L1 - is local (to cache entities in memory), and L2 - is remote.
class LocalRemoteCache<K, V>(
    internal val localCache: ManagedCache<K, V>,
    private val remoteCache: ManagedCache<ByteArray, ByteArray>,
    private val keySerializer: DataExternalizer<K>,
    private val valueSerializer: DataExternalizer<V>,
    coroutineScope: CoroutineScope,
) : ManagedCache<K, V> {

    init {
        // Mirrors entries arriving from the remote cache into the local one
        coroutineScope.launch {
            // Collection runs in the supplied scope and continues until the remote flow completes
            // or that scope is cancelled.
            remoteCache.entries().collect(LocalRemoteCacheClosure1x1(this@LocalRemoteCache))
        }
    }

    override suspend fun entries(): Flow<Pair<K, V>> = localCache.entries()

    override suspend fun put(key: K, value: V) {
        localCache.put(key, value)

        // The local cache is updated first, so if the remote put throws, the local cache already
        // holds the new value.
        remoteCache.put(toBytes(key), valueToBytes(value))
    }

    override suspend fun get(key: K): V? {
        val localV = localCache.get(key)
        if (localV != null) {
            return localV
        }

        // A remote hit is decoded and returned but not copied into localCache, so later misses for
        // that key go remote again.
        val remoteVBytes = remoteCache.get(toBytes(key))
        if (remoteVBytes != null) {
            return valueFromBytes(remoteVBytes)
        }

        return null
    }

    override suspend fun remove(key: K) {
        localCache.remove(key)

        remoteCache.remove(toBytes(key))
    }

    private fun toBytes(key: K): ByteArray = getBytes(key, keySerializer)

    private fun valueToBytes(value: V) = getBytes(value, valueSerializer)

    internal fun keyFromBytes(bytes: ByteArray): K = keySerializer.read(DataInputStream(ByteArrayInputStream(bytes)))

    internal fun valueFromBytes(bytes: ByteArray): V = valueSerializer.read(DataInputStream(ByteArrayInputStream(bytes)))

    /**
     * Each call uses a fresh buffer, so the result holds only what the serializer wrote, and the
     * matching read reverses it.
     */
    private fun <T> getBytes(data: T, serializer: DataExternalizer<T>): ByteArray {
        val byteArrayOutputStream = ByteArrayOutputStream()
        serializer.save(DataOutputStream(byteArrayOutputStream), data)
        return byteArrayOutputStream.toByteArray()
    }
}
