/*
 * Tests LocalRemoteCache over a typed local level and a byte-array remote level, both backed by
 * in-memory maps. Keys and values reach the remote level as the bytes that Strings writes, so the
 * test builds the expected remote keys the same way through bytes. The cache is given a scope that
 * is cancelled after each test, ending any background work started in it.
 */
package com.jetbrains.thinclient.util

import com.intellij.util.io.DataExternalizer
import com.intellij.util.io.cache.ManagedCache
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.delay
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertArrayEquals
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test
import java.io.DataInput
import java.io.DataOutput
import java.nio.ByteBuffer
import java.util.concurrent.ConcurrentHashMap

class LocalRemoteCacheTest {
  /**
   * Entries are stored under key(k) together with the original key, so entries can return real
   * key-value pairs.
   */
  private class MapCache<K : Any, V : Any>(private val key: (K) -> Any = { it }) : ManagedCache<K, V> {
    val map = ConcurrentHashMap<Any, Pair<K, V>>()
    override suspend fun entries(): Flow<Pair<K, V>> = map.values.toList().asFlow()
    override suspend fun put(key: K, value: V) { map[key(key)] = key to value }
    override suspend fun get(key: K): V? = map[key(key)]?.second
    override suspend fun remove(key: K) { map.remove(key(key)) }
  }

  private object Strings : DataExternalizer<String> {
    override fun save(out: DataOutput, value: String) = out.writeUTF(value)
    override fun read(input: DataInput): String = input.readUTF()
  }

  private val scope = CoroutineScope(Dispatchers.Default)

  @AfterEach
  fun tearDown() {
    scope.cancel()
  }

  /**
   * Byte arrays compare by identity while a ByteBuffer compares by content, so wrapping lets equal
   * bytes find the same entry.
   */
  private fun remote() = MapCache<ByteArray, ByteArray> { ByteBuffer.wrap(it) }

  private fun bytes(text: String): ByteArray = java.io.ByteArrayOutputStream().also { Strings.save(java.io.DataOutputStream(it), text) }.toByteArray()

  @Test
  fun `entries of the remote level are mirrored into the local one`() = runBlocking {
    val remote = remote()
    remote.put(bytes("k"), bytes("v"))
    val local = MapCache<String, String>()
    LocalRemoteCache(local, remote, Strings, Strings, scope)
    // Mirroring happens in the background, so the test polls every 10 ms for up to ten seconds.
    withTimeout(10_000) { while (local.get("k") == null) delay(10) }
    assertEquals("v", local.get("k"))
  }

  @Test
  fun `put and remove reach both levels, and get falls back to the remote level`() = runBlocking {
    val remote = remote()
    val local = MapCache<String, String>()
    val cache = LocalRemoteCache(local, remote, Strings, Strings, scope)
    cache.put("a", "1")
    assertEquals("1", local.get("a"))
    assertArrayEquals(bytes("1"), remote.get(bytes("a")))

    local.remove("a")
    // With the local entry removed, the value can only come from the remote level.
    assertEquals("1", cache.get("a"))

    cache.remove("a")
    assertNull(cache.get("a"))
    assertNull(remote.get(bytes("a")))
  }
}
