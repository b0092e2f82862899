// Stand-in for the host platform: only what this project calls.
package com.intellij.platform.managed.cache

import com.intellij.platform.project.ProjectId
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import java.nio.ByteBuffer
import java.util.concurrent.ConcurrentHashMap

/** A cache kept by the backend, by name and project. */
data class CacheId(val id: String, val projectId: ProjectId)

data class RemoteManagedCacheBuildParams(val serDeVersion: Int)

/**
 * The backend's caches. The remote call is not rebuilt: the caches are kept in this process, one map per cache id,
 * emptied when it is created with another serialization version.
 */
class RemoteManagedCacheApi {
  private val caches = ConcurrentHashMap<CacheId, Pair<Int, ConcurrentHashMap<ByteBuffer, ByteArray>>>()

  suspend fun createCacheAndProvideEntries(cacheId: CacheId, params: RemoteManagedCacheBuildParams): Flow<Pair<ByteArray, ByteArray>> {
    val cache = caches.compute(cacheId) { _, old ->
      if (old != null && old.first == params.serDeVersion) old else params.serDeVersion to ConcurrentHashMap()
    }!!.second
    return cache.entries.map { (key, value) -> key.array() to value }.asFlow()
  }

  suspend fun put(cacheId: CacheId, key: ByteArray, value: ByteArray?) {
    val cache = caches[cacheId]?.second ?: return
    if (value == null) cache.remove(ByteBuffer.wrap(key)) else cache[ByteBuffer.wrap(key.copyOf())] = value
  }

  suspend fun get(cacheId: CacheId, key: ByteArray): ByteArray? = caches[cacheId]?.second?.get(ByteBuffer.wrap(key))

  companion object {
    private val instance = RemoteManagedCacheApi()

    fun getInstance(): RemoteManagedCacheApi = instance
  }
}
