/*
 * Wraps one project's remote managed cache as a ManagedCache of byte-array keys and values. On
 * construction it starts an async call in the given scope that creates the remote cache and
 * returns its entries as a flow. entries() awaits that flow. put, get and remove first wait for
 * the call to finish, then reach the remote API with the same cache id. A companion string table
 * is filled when the class loads, and its entries are decoded lazily, one of them while the id is
 * built.
 */
package com.jetbrains.thinclient.util

import com.intellij.openapi.project.Project
import com.intellij.platform.managed.cache.CacheId
import com.intellij.platform.managed.cache.RemoteManagedCacheApi
import com.intellij.platform.managed.cache.RemoteManagedCacheBuildParams
import com.intellij.platform.project.projectId
import com.intellij.util.io.cache.ManagedCache
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow

internal class RemoteCache(
  cacheName: String,
  serDeVersion: Int,
  coroutineScope: CoroutineScope,
  project: Project
) : ManagedCache<ByteArray, ByteArray> {
  /**
   * Each call targets the one cache named by cacheName plus a suffix from the string table, within
   * this project.
   */
  private val cacheId: CacheId = CacheId(
    id = "$cacheName${decodeString(9371279, 9343725, -9367479)}",
    projectId = project.projectId()
  )
  /**
   * This starts eagerly, so the remote cache is created even if no method is ever called. If
   * creation fails, await in entries rethrows the failure.
   */
  private val remoteContentDeferred: Deferred<Flow<Pair<ByteArray, ByteArray>>> = coroutineScope.async {
    RemoteManagedCacheApi.getInstance().createCacheAndProvideEntries(cacheId, RemoteManagedCacheBuildParams(serDeVersion))
  }

  override suspend fun entries(): Flow<Pair<ByteArray, ByteArray>> {
    return remoteContentDeferred.await()
  }

  private suspend fun ensureReadyForWork() {
    // join only waits for completion and, unlike await, does not rethrow a failure of the creation
    // call. Writes and reads are ordered after creation but still run if it failed.
    remoteContentDeferred.join()
  }

  override suspend fun put(key: ByteArray, value: ByteArray) {
    ensureReadyForWork()
    RemoteManagedCacheApi.getInstance().put(cacheId, key, value)
  }

  override suspend fun get(key: ByteArray): ByteArray? {
    ensureReadyForWork()
    return RemoteManagedCacheApi.getInstance().get(cacheId, key)
  }

  override suspend fun remove(key: ByteArray) {
    ensureReadyForWork()
    // Removal is a put with a null value, since this code uses no separate delete call.
    RemoteManagedCacheApi.getInstance().put(cacheId, key, null)
  }

  private companion object {
    // per-position keys of the first decoding stage of the string table
    private val chunkKeys = intArrayOf(21, 122, 69, 112, 7, 109, 23)

    private val charBase = intArrayOf(
      105, 159, 83, 147, 185, 164, 232, 67,
      254, 11, 230, 187, 86, 65, 61, 68,
      228, 196, 161, 212, 59, 116, 244, 79,
      51, 28, 209, 202, 104, 2, 50, 88,
      96, 25, 218, 184, 170, 97, 210, 148,
      180, 36, 150, 21, 15, 19, 35, 173,
      117, 32, 127, 213, 16, 98, 168, 53,
      154, 91, 3, 40, 114, 55, 175, 58,
      176, 12, 100, 13, 146, 183, 145, 95,
      99, 121, 27, 108, 133, 112, 219, 75,
      171, 222, 197, 38, 109, 120, 237, 204,
      20, 115, 250, 76, 179, 14, 103, 186,
      193, 85, 119, 234, 182, 46, 106, 233,
      123, 141, 111, 48, 177, 151, 39, 113,
      71, 125, 165, 137, 138, 224, 6, 24,
      195, 247, 178, 255, 62, 139, 54, 101,
      94, 252, 118, 206, 107, 134, 29, 102,
      201, 152, 236, 122, 47, 9, 33, 66,
      1, 49, 211, 0, 34, 80, 126, 26,
      78, 31, 221, 10, 135, 153, 142, 174,
      144, 60, 245, 42, 188, 140, 163, 87,
      216, 130, 231, 172, 181, 169, 240, 155,
      198, 128, 22, 30, 157, 124, 225, 226,
      149, 243, 253, 41, 57, 239, 251, 77,
      160, 73, 162, 249, 242, 227, 63, 23,
      238, 194, 129, 190, 229, 74, 132, 207,
      167, 241, 192, 131, 200, 92, 223, 189,
      158, 90, 56, 17, 143, 84, 246, 82,
      4, 89, 37, 215, 69, 214, 52, 217,
      166, 110, 136, 220, 64, 45, 235, 72,
      8, 43, 5, 199, 7, 18, 156, 93,
      248, 205, 203, 44, 81, 191, 208, 70,
    )
    /**
     * Both arrays have six slots indexed alike. init fills encodedStrings in order, and
     * decodeString fills decodedStrings on demand.
     */
    private val encodedStrings: Array<String?> = arrayOfNulls(6)
    private val decodedStrings: Array<String?> = arrayOfNulls(6)

    init {
      // each blob is a sequence of length-prefixed chunks; the first chunk's length is given separately
      var count = 0
      val blobs = arrayOf("", "")
      val firstChunkLengths = intArrayOf(9, 47)
      val blobKeys = intArrayOf(71, 72)
      // Each blob yields one or more strings. The first chunk's length comes from
      // firstChunkLengths, and each later length is the character at pos, which is then skipped.
      for (part in blobs.indices) {
        val blob = blobs[part]
        var chunkLength = firstChunkLengths[part]
        var pos = 0
        while (true) {
          val chars = blob.substring(pos, pos + chunkLength).toCharArray()
          for (j in chars.indices) {
            // The mask is the blob's key XOR a chunk key chosen by position within the chunk, so
            // it restarts at index 0 for every chunk.
            chars[j] = (chars[j].code xor (blobKeys[part] xor chunkKeys[j % 7])).toChar()
          }
          // count is not reset per blob, so indices continue across blobs.
          encodedStrings[count++] = String(chars).intern()
          pos += chunkLength
          if (pos >= blob.length) break
          chunkLength = blob[pos].code
          pos++
        }
      }
    }

    // Decodes an entry of the string table on first use and caches it.
    private fun decodeString(first: Int, second: Int, third: Int): String {
      // Only the low 16 bits of the XOR of first, third and the constant select the slot. Each
      // slot is decoded at most once.
      val idx = (first xor third xor 0xffffeec5.toInt()) and 0xffff
      if (decodedStrings[idx] == null) {
        val cc = encodedStrings[idx]!!.toCharArray()
        val base = charBase[cc[0].code and 255]
        val mixed = second xor third
        // Two byte keys come from the low and second bytes of second xor third, minus the base and
        // wrapped into 0..255. For example, 10 minus a base of 30 gives -20, which becomes 236.
        var k1 = (mixed and 255) - base
        if (k1 < 0) k1 = k1 + 256
        var k2 = (mixed and 65535).ushr(8) - base
        if (k2 < 0) k2 = k2 + 256
        var i = 0
        while (i < cc.size) {
          // Even and odd positions use separate keys. After each character is decoded, its key is
          // rotated right by 3 within a byte and XORed with that character, so each result depends
          // on earlier characters of the same parity.
          if (i % 2 == 0) {
            cc[i] = (cc[i].code xor k1).toChar()
            k1 = ((k1.ushr(3) or (k1 shl 5)) xor cc[i].code) and 255
          } else {
            cc[i] = (cc[i].code xor k2).toChar()
            k2 = ((k2.ushr(3) or (k2 shl 5)) xor cc[i].code) and 255
          }
          ++i
        }
        decodedStrings[idx] = cc.concatToString().intern()
      }
      return decodedStrings[idx]!!
    }
  }
}
